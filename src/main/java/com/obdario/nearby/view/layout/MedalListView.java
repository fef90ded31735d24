/*
 * Shows up to four medal images from layout_medal_list and, for a family (index 1), opens
 * GetMedalListActivity when any of them is tapped. The host calls createView first, which inflates
 * the layout once and wires the four image views. setMedalList then fills the views. setName and
 * setFamily store the values that the shared click listener puts into the intent. The list passed
 * to setMedalList is kept in a field so the listener can read it later.
 */
package com.obdario.nearby.view.layout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import app.helper.CommonHelper;
import com.iliaohl.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.common.util.StringUtils;
import com.obdario.more.entity.MedalEntity;
import com.obdario.more.entity.MedalList;
import com.obdario.view.activity.GetMedalListActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class MedalListView extends BaseLayoutView {

    private ImageView imgMedalOne;
    private ImageView imgMedalTwo;
    private ImageView imgMedalThree;
    private ImageView imgMedalFour;

    /**
     * Options for every medal image: RGB_565 bitmaps, the default header drawable passed twice to
     * the helper, disc caching and EXACTLY scaling.
     */
    private DisplayImageOptions medalOptions = CommonHelper.applyLoadingOptions(new DisplayImageOptions.Builder(), Bitmap.Config.RGB_565, R.drawable.ms_common_def_header, R.drawable.ms_common_def_header, true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
            .build();

    /**
     * Holds the last non-empty list given to setMedalList, including entries past the fourth, and
     * is read by the click listener; it is null until then.
     */
    private List<MedalEntity> medalList;

    private String name = "";
    /**
     * Only the value 1 makes a tap open the medal list. It starts at 0, so taps do nothing until
     * setFamily passes 1.
     */
    private int index = 0;
    private String familyId="";



    public MedalListView(Context context) {
        super(context);
        this.context = context;
    }


    /**
     * @param index 1：家族
     * @param familyId
     */
    public void setFamily(int index,String familyId){
        this.index=index;
        this.familyId=familyId;

    }


    public View createView() {
        // Inflates and looks up the views only on the first call. Later calls reuse rootView but
        // still reattach the listener and repeat the touch requests.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_medal_list, null);

            imgMedalOne = rootView.findViewById(R.id.img_medal_one);
            imgMedalTwo = rootView.findViewById(R.id.img_medal_two);
            imgMedalThree = rootView.findViewById(R.id.img_medal_three);
            imgMedalFour = rootView.findViewById(R.id.img_medal_four);
        }
        imgMedalOne.setOnClickListener(medalClickListener);
        imgMedalTwo.setOnClickListener(medalClickListener);
        imgMedalThree.setOnClickListener(medalClickListener);
        imgMedalFour.setOnClickListener(medalClickListener);

        imgMedalOne.getParent().requestDisallowInterceptTouchEvent(true);
        imgMedalTwo.getParent().requestDisallowInterceptTouchEvent(true);
        imgMedalThree.getParent().requestDisallowInterceptTouchEvent(true);
        imgMedalFour.getParent().requestDisallowInterceptTouchEvent(true);
        return rootView;
    }

    /**
     * Must follow createView, which assigns the image views. Slot i is filled from entry i for up
     * to four entries. Slots past the list size keep their layout visibility, and a null or empty
     * list changes nothing, not even the stored list.
     */
    public void setMedalList(List<MedalEntity> list) {
        if (list != null && list.size() > 0) {
            medalList = list;

            if (list.size() >= 1) {
                imgMedalOne.setVisibility(View.VISIBLE);
                // The emptiness test is on the lit image even when the plain image is shown. An
                // entry with is_own "0" and a lit URL shows getImage(), while an entry with no lit
                // URL gets the default background and no load.
                if (!StringUtils.isEmptyString(list.get(0).getImage_lighten())) {
                    ImageLoader.getInstance().displayImage("1".equals(list.get(0).getIs_own())?list.get(0).getImage_lighten():list.get(0).getImage(), imgMedalOne, medalOptions);
                } else {
                    imgMedalOne.setBackgroundResource(R.drawable.ms_common_def_header);
                }
            }

            if (list.size() >= 2) {
                imgMedalTwo.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmptyString(list.get(1).getImage_lighten())) {
                    ImageLoader.getInstance().displayImage("1".equals(list.get(1).getIs_own())?list.get(1).getImage_lighten():list.get(1).getImage(), imgMedalTwo, medalOptions);
                } else {
                    imgMedalTwo.setBackgroundResource(R.drawable.ms_common_def_header);
                }
            }

            if (list.size() >= 3) {
                imgMedalThree.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmptyString(list.get(2).getImage_lighten())) {
                    ImageLoader.getInstance().displayImage("1".equals(list.get(2).getIs_own())?list.get(2).getImage_lighten():list.get(2).getImage(), imgMedalThree, medalOptions);
                } else {
                    imgMedalThree.setBackgroundResource(R.drawable.ms_common_def_header);
                }
            }
            if (list.size() >= 4) {
                imgMedalFour.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmptyString(list.get(3).getImage_lighten())) {
                    ImageLoader.getInstance().displayImage("1".equals(list.get(3).getIs_own())?list.get(3).getImage_lighten():list.get(3).getImage(), imgMedalFour, medalOptions);
                } else {
                    imgMedalFour.setBackgroundResource(R.drawable.ms_common_def_header);
                }
            }
        }
    }


    /**
     * All four images share this listener, so every tap opens the same screen whichever medal was
     * touched.
     */
    View.OnClickListener medalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
                MedalList medalList = new MedalList();
                medalList.setName(name);
                medalList.setMedalList(MedalListView.this.medalList);
                Intent intent = new Intent(context, GetMedalListActivity.class);
                // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called on a
                // context that is not an activity; the start goes through ApplicationBase.instance
                // rather than the view's context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // With any index other than 1 the tap has no effect. The family name extra is the
                // value last passed to setName.
                if (index==1){
                    intent.putExtra("familyId", familyId);
                    intent.putExtra("familyName", name);
                    intent.putExtra("index", index);

                    ApplicationBase.instance.startActivity(intent);
                }

        }
    };

    /**
     * Stored for the next tap; it is an empty string until set.
     */
    public void setName(String name) {
        this.name = name;
    }

}
