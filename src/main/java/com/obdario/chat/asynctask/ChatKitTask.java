package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.obdario.chat.data.bean.ChatKitResult;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

/**
 * Loads the chat kits (tools of the chat, by module) for a partner as a ChatKitResult.
 */
public class ChatKitTask extends BeanRequestTask {
    private final String otherId;
    private final String module;

    public ChatKitTask(String otherId, String module, AsyncCallback callback) {
        super(callback);
        this.otherId = otherId;
        this.module = module;
    }

    @Override
    protected HttpClient.HttpResult request() {
        return ApiRequestFactory.getChatKits(otherId, module);
    }

    @Override
    protected Class<?> beanClass() {
        return ChatKitResult.class;
    }
}
