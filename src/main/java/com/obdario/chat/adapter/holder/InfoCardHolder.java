/*
 * Resolves every view of an info card row once, right after the superclass has added the content
 * layout, and keeps them in final fields for the renderer to fill on each bind. Each section is
 * held as its container plus its title and text views, with the invite texts and the
 * spouse-matching section last.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iliaohl.R;

/**
 * The row of a user info card: its basic, city, verification, photo and spouse-matching sections,
 * and the invite links under them.
 */
public class InfoCardHolder extends ChatHolder {

    public final View actionView;
    public final View basicLayout;
    public final TextView basicTitleText;
    public final ViewGroup basicTagsLayout;
    public final View cityLayout;
    public final TextView cityTitleText;
    public final TextView cityText;
    public final View verifyLayout;
    public final TextView verifyTitleText;
    public final TextView verifiedFirstText;
    public final TextView verifiedSecondText;
    public final View photoLayout;
    public final TextView photoTitleText;
    public final ViewGroup photosLayout;
    public final View photoInviteView;
    public final TextView invitePhotoText;
    public final TextView inviteFirstText;
    public final TextView inviteSecondText;
    public final View spouseMatchingLayout;
    public final TextView spouseMatchingText;

    public InfoCardHolder(View view, boolean isSend, int contentLayout) {
        // super must run first: it inflates contentLayout into the row's content frame, which find
        // searches before the row itself.
        super(view, isSend, contentLayout);
        // An id missing from both the content view and the row leaves its field null; each cast
        // assumes the layout's view type, and a mismatch throws ClassCastException while the
        // holder is being built.
        actionView = find(R.id.layout_info_card);
        basicLayout = find(R.id.layout_card_basic);
        basicTitleText = (TextView) find(R.id.tv_card_basic_title);
        basicTagsLayout = (ViewGroup) find(R.id.layout_card_basic_tags);
        cityLayout = find(R.id.layout_card_city);
        cityTitleText = (TextView) find(R.id.tv_card_city_title);
        cityText = (TextView) find(R.id.tv_card_city);
        verifyLayout = find(R.id.layout_card_verify);
        verifyTitleText = (TextView) find(R.id.tv_card_verify_title);
        verifiedFirstText = (TextView) find(R.id.tv_card_verified_first);
        verifiedSecondText = (TextView) find(R.id.tv_card_verified_second);
        photoLayout = find(R.id.layout_card_photo);
        photoTitleText = (TextView) find(R.id.tv_card_photo_title);
        photosLayout = (ViewGroup) find(R.id.layout_card_photos);
        photoInviteView = find(R.id.layout_card_photo_invite);
        invitePhotoText = (TextView) find(R.id.tv_card_invite_photo);
        inviteFirstText = (TextView) find(R.id.tv_card_invite_first);
        inviteSecondText = (TextView) find(R.id.tv_card_invite_second);
        spouseMatchingLayout = find(R.id.layout_card_spouse);
        spouseMatchingText = (TextView) find(R.id.tv_card_spouse);
    }
}
