package com.weihua.interfaces;

/**
 * Receives the answers of the IM/SIP layer to messages: the two peers, the Base64 body, the SIP
 * status code (200/202 delivered, 408 timed out, ...), the response type and the contact.
 */
public interface RecevierMessageInterface {

    void getMessgeContact(String toId, String fromId, String body, int status, int respType, String contact);
}
