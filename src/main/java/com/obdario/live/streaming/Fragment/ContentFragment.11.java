package com.obdario.live.streaming.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.google.gson.Gson;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.callback.ResultCallback;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.message.ChatMessageBuilder;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.common.entity.PropertysBean;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.find.adapter.LiveMessageAdapter;
import com.obdario.find.entity.AdLiveEntity;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.PKDataEntity;
import com.obdario.live.activity.LiveEndingActivity;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveProhibitEntity;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.LiveWarnEntity;
import com.obdario.live.entity.UserExt;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.streaming.view.PkView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.BaseGiftFramelayout;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.LiveAsViewContainer;
import com.obdario.live.view.MarqueeTextView;
import com.obdario.live.view.MedalGiftFragmentDialog;
import com.obdario.live.view.OneGiftLightMedalDialog;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.net.task.LiveActionTask;
import com.obdario.net.callback.LiveCallback;
import com.obdario.common.constants.BroadcastActions;
import app.helper.GiftCheckHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weihua.interfaces.WeihuaInterface;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentFragment extends BaseContentFragment
  implements View.OnClickListener, ResultCallback, CountDownHelper.CountDownListener, AfterAscTaskListener, RedShowCountDownView.CountDownCallback, LiveCallback
{
  /**
   * Static, so shared by every ContentFragment instance.
   */
  public static int activeOverlayCount;
  OneGiftLightMedalDialog lightMedalDialog;
  FrameLayout bottomLayout;
  private ImageView adLeftImage1;
  private EnterFrameLayout enterEffectFrame;
  private EnterFrameLayout3 enterAnimLayout;
  public boolean canSendGift;
  private LiveAsViewContainer adContainerLeft2;
  private long lastClickTime;
  private LiveAsViewContainer adContainerLeft3;
  private LiveAsViewContainer adContainerLeft23;
  private LiveAsViewContainer adContainerRight4;
  private LiveAsViewContainer adContainerRight5;
  private TextView countText;
  private CircleTextProgressbar circleProgressbar;
  String roomId;
  private PkView pkView;
  private RelativeLayout headerLayout;
  Micinguser micingUser;
  private ImageView backImage;
  private LiveMessageAdapter messageAdapter;
  private RelativeLayout bottomBar;
  private List<LiveWarnEntity> warnEntities;
  public LiveRoomInfo liveRoomInfo;
  private ArrayList<LiveProhibitEntity> prohibitList;
  private PKDataEntity pkData;
  private RelativeLayout giftContainer;
  private ImageView cameraImageView;
  private ImageView adImage6;
  private LinearLayout bottomBar2;
  private TextView onlineCountText;
  private boolean isReady;
  RelativeLayout rootLayout;
  BaseGiftFramelayout baseGiftFrame;
  private TextView tipText;
  private FrameLayout marqueeContainer;
  private FrameLayout giftShowFrame;
  View placeholderView;
  private FrameLayout giftCountFrame;
  private DisplayImageOptions avatarOptions = null;
  private DisplayImageOptions giftImageOptions = null;
  private DisplayImageOptions activityImageOptions = null;
  private List<ChatMessage> chatMessages = new ArrayList<>();
  private List<ChatMessage> giftMessages = new ArrayList<>();
  protected String chatRoomId = "";
  String currentUserId2 = "";
  private String anchorId = "";
  private String avatarUrl = "";
  public String giftCount = "1";
  public int totalMultiGiftNum = 0;
  String liveStatus = "0";
  private boolean isLiveStarted = false;
  private int currentIndex = 0;
  private String userRole = "";
  private String currentUserId = "";
  private View rootView = null;
  private boolean initialized = false;
  private int micState = 0;
  ArrayList<AirDropEntity> airDropList = new ArrayList<>();
  private Gson gson = new Gson();
  List<ChatRoomMember> memberList = new ArrayList<>();
  List<LiveGift> giftQueue2 = new ArrayList<>();

  /**
   * baseGiftFrame may be null; giftContainer must already be bound.
   */
  static void setGiftViewsVisibility(ContentFragment fragment, int visibility)
  {
    FrameLayout giftFrame = fragment.baseGiftFrame;
    if (giftFrame != null) {
      giftFrame.setVisibility(visibility);
    }
    fragment.giftContainer.setVisibility(visibility);
  }

  public void setLiveRoomName(String name)
  {
    this.anchorId = name;
  }

  /**
   * Sends a quit_room message to the target "roomchat_<liveRoomId>_<own userid>". The message id
   * is chatRoomId plus the current milliseconds, and the nickname is empty when no user detail is
   * loaded.
   */
  public void sendQuitRoomMessage(String liveRoomId)
  {
    AppLogs.log(5, "Dana_", "liveRoomId==" + liveRoomId);
    String str1 = "roomchat_" + liveRoomId + "_" + ApplicationBase.getUserInfo().getUserid();
    String str2 = "";
    if (ApplicationBase.getUserDetail() != null)
      str2 = ApplicationBase.getUserDetail().getNickname();
    String str3 = new StringBuilder().append(this.chatRoomId).append(String.valueOf(System.currentTimeMillis())).toString();
    ChatMessage localChatMessage = ChatMessageBuilder.buildChatMessage(this.chatRoomId, liveRoomId, str2, str3, "", 14, "", 0L, 0, "send");
    AppLogs.log(5, "Dana_", "sendAtherRoomQuitRoom_quit_room");
    WeihuaInterface.sendMessageByType("quit_room", ChatMessageBuilder.toJsonString(localChatMessage), str1);
  }

  /**
   * With keepRoom false and role "10", streaming stops and the ending screen opens before the
   * activity finishes. A CapStreamingActivity stops streaming whatever keepRoom is.
   */
  static void exitLiveRoom(ContentFragment fragment, boolean keepRoom)
  {
    if (!keepRoom) {
      String role = fragment.userRole;
      if (role != null && "10".equals(role)) {
        if (fragment.getActivity() instanceof CapStreamingPKActivity) {
          ((CapStreamingPKActivity)fragment.getActivity()).isQuit = true;
          ((CapStreamingPKActivity)fragment.getActivity()).stopStreaming();
        }
        // Started before finish() below so the new screen is launched from a still-live activity.
        Intent intent = new Intent(fragment.getActivity(), LiveEndingActivity.class);
        intent.putExtra("live_type", isPrivateLive() ? "private" : "");
        intent.putExtra("roomid", fragment.roomId);
        fragment.startActivity(intent);
      }
    }
    if (fragment.getActivity() instanceof CapStreamingActivity) {
      ((CapStreamingActivity)fragment.getActivity()).setStreamingEnabled(false);
      ((CapStreamingActivity)fragment.getActivity()).stopStreaming();
    }
    if (fragment.getActivity() != null) {
      fragment.getActivity().finish();
    }
  }

  /**
   * Replaces the message's user ext with one built for the current user. Air-drop messages are
   * marked type "7" and keep their original air-drop data. On a JSONException the message keeps
   * its old ext.
   */
  private void attachUserExt(ChatMessage paramChatMessage)
  {
    try
    {
      UserExt ext = paramChatMessage.getUserExt();
      UserHonor hone = ApplicationBase.getUserDetail().getTuhao_honor();
      PropertysBean bean = buildWatchAngelBean();

      JSONObject object = ChatMessageBuilder.buildUserExt(this.currentUserId,
        this.userRole, "", "", "", "",
        hone != null ? hone.getLevel() : "", "", "", "0", "0", bean);

      if (object != null) {
        UserExt userExt = this.gson.fromJson(object.toString(), UserExt.class);

        if (GiftCheckHelper.isAirDropMessage(paramChatMessage)) {
          userExt.setType("7");
          userExt.setAirDrop(ext.getAirDrop());
        }
        paramChatMessage.setUserExt(userExt);
      }
    } catch (JSONException ex) {
    }
  }

  /**
   * Needs an attached activity; the dialog reports back to this fragment.
   */
  public void showOneKeyLightMedalDialog(String textLight, String nextPrivilege, String nextGiftTitle, String remark, Gift gift)
  {
    this.lightMedalDialog = new OneGiftLightMedalDialog();
    this.lightMedalDialog.setRoomId(this.roomId);
    this.lightMedalDialog.setNextPrivilege(nextPrivilege);
    this.lightMedalDialog.setNextGiftTitle(nextGiftTitle);
    this.lightMedalDialog.setTextLight(textLight);
    this.lightMedalDialog.setGift(gift);
    this.lightMedalDialog.setListener(this);
    this.lightMedalDialog.setRemark(remark);
    this.lightMedalDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "OneKeyLightMedalDialog");
  }

  /**
   * Replaces any marquee already in giftCountFrame and hides the new one after 10 s. It scrolls at
   * most 3 times, with 15sp text, centred (17 is Gravity.CENTER).
   */
  public void showTopMarquee(String paramString)
  {
    if (getActivity() == null) {
      return;
    }
    final MarqueeTextView localMarqueeTextView = new MarqueeTextView(getActivity());
    localMarqueeTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    localMarqueeTextView.setSingleLine(true);
    localMarqueeTextView.setMarqueeRepeatLimit(3);
    localMarqueeTextView.setTextColor(getActivity().getResources().getColor(com.iliaohl.R.color.white));
    localMarqueeTextView.setTextSize(2, 15.0F);
    localMarqueeTextView.setBackgroundColor(Color.parseColor("#ff384c"));
    localMarqueeTextView.setText(paramString);
    localMarqueeTextView.setGravity(17);
    this.giftCountFrame.removeAllViews();
    this.giftCountFrame.addView(localMarqueeTextView);
    localMarqueeTextView.postDelayed(new Runnable()
    {
      @Override
      public void run()
      {
        localMarqueeTextView.setVisibility(View.GONE);
      }
    }
      , 10000L);
  }

  /**
   * Resets the static overlay count for the whole class, not only this instance. The user id is
   * persisted only when non-empty.
   */
  public void startLiveRoom(String paramString)
  {
    this.currentUserId2 = paramString;
    activeOverlayCount = 0;
    this.isLiveStarted = false;
    this.lastClickTime = System.currentTimeMillis();
    if (StringUtils.isNotEmpty(paramString))
      AppHelper.putString("currentLiveUserid", paramString);
  }

  /**
   * Fills in the receiver name and the anchor-or-mic flag from the current room state. In PK mode
   * a receiver matching the mic user gets "1" and one matching the live user gets "0". Outside PK
   * mode the mic user gets "0" and anyone else gets "1".
   */
  private void fillGiftReceiver(LiveGift giftQueue)
  {
    if (giftQueue == null) {
      return;
    }

    if ((this.pkData != null) && (this.liveRoomInfo != null)) {

      if ((this.pkData.getMicinguser() != null) && 
          (!StringUtils.isEmpty(this.pkData.getMicinguser().getUserid())) && 
          (giftQueue.getGiftReceiverId().equals(this.pkData.getMicinguser().getUserid())))
      {
        giftQueue.setSendAnchorOrViceA("1");
        giftQueue.setGiftReceiver(this.pkData.getMicinguser().getNickname());
      }
      else if ((this.pkData.getLiveuser() != null) && 
          (!StringUtils.isEmpty(this.pkData.getLiveuser().getUserid())) && 
          (giftQueue.getGiftReceiverId().equals(this.pkData.getLiveuser().getUserid())))
      {
        giftQueue.setSendAnchorOrViceA("0");
        giftQueue.setGiftReceiver(StringUtils.isEmpty(this.liveRoomInfo.getNickname()) ? "" : this.liveRoomInfo.getNickname());
      }
      // PK mode always returns here, so a receiver matching neither PK user keeps its fields
      // unchanged.
      return;
    }
    
    // Outside PK mode, a gift with no receiver id or no room info is left untouched.
    if (StringUtils.isEmpty(giftQueue.getGiftReceiverId())) {
      return;
    }
    
    if (this.liveRoomInfo == null) {
      return;
    }
    
    if ((this.micingUser != null) && 
        (giftQueue.getGiftReceiverId().equals(this.micingUser.getUserid())))
    {
      giftQueue.setSendAnchorOrViceA("0");
      giftQueue.setGiftReceiver(StringUtils.isEmpty(this.micingUser.getNickname()) ? "" : this.micingUser.getNickname());
    }
    else
    {
      giftQueue.setSendAnchorOrViceA("1");
      giftQueue.setGiftReceiver(StringUtils.isEmpty(this.liveRoomInfo.getNickname()) ? "" : this.liveRoomInfo.getNickname());
    }
  }
  
  /**
   * Same as the top marquee but with padding and a background drawable, replacing what is in
   * marqueeContainer and hiding after 60 s.
   */
  public void showBottomMarquee(String paramString)
  {
    if (getActivity() == null) {
      return;
    }
    final MarqueeTextView localMarqueeTextView = new MarqueeTextView(getActivity());
    localMarqueeTextView.setPadding(DensityUtil.dip2px(getActivity(), 10.0F), DensityUtil.dip2px(getActivity(), 3.0F), DensityUtil.dip2px(getActivity(), 10.0F), DensityUtil.dip2px(getActivity(), 3.0F));
    localMarqueeTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    localMarqueeTextView.setSingleLine(true);
    localMarqueeTextView.setMarqueeRepeatLimit(3);
    localMarqueeTextView.setTextColor(getActivity().getResources().getColor(com.iliaohl.R.color.white));
    localMarqueeTextView.setTextSize(2, 15.0F);
    localMarqueeTextView.setBackgroundResource(com.iliaohl.R.drawable.marquee_bg);
    localMarqueeTextView.setText(paramString);
    localMarqueeTextView.setGravity(17);
    this.marqueeContainer.removeAllViews();
    this.marqueeContainer.addView(localMarqueeTextView);
    localMarqueeTextView.postDelayed(new Runnable()
    {
      @Override
      public void run()
      {
        localMarqueeTextView.setVisibility(View.GONE);
      }
    }
      , 60000L);
  }

  /**
   * Shows at most one entrance effect per call and only when no effect is running. The head member
   * is removed only in that case, so a member waiting behind a running animation is kept for a
   * later call.
   */
  static void showNextEnterEffect(ContentFragment fragment)
  {
    if (fragment.memberList.size() > 0) {
      ChatRoomMember member = fragment.memberList.get(0);
      if (!fragment.enterEffectFrame.isAnimating()) {
        // With micState other than 0, the member is still removed below without any effect shown.
        if (fragment.micState == 0) {
          // members of nobility level 3 and up get the larger entrance effect
          if (StringUtils.toInt(member.getNobility_level()) >= 3) {
            fragment.enterEffectFrame.setVisibility(View.GONE);
            fragment.enterAnimLayout.setVisibility(View.VISIBLE);
            fragment.showEnterEffect(fragment.enterAnimLayout, member);
          } else {
            fragment.enterEffectFrame.setVisibility(View.VISIBLE);
            fragment.enterAnimLayout.setVisibility(View.GONE);
            fragment.showEnterEffect(fragment.enterEffectFrame, member);
          }
        }
        fragment.memberList.remove(0);
      }
    }
  }

  /**
   * Stacks the overlays above the bottom bar. Only the height of the passed params is used; the
   * variable is then reused for bottomLayout. For example, with height 100px, a measured bar of
   * 120px and density 3, h = 220. The entrance animation gets 220 + 2×30 = 280 and bottomLayout
   * gets 220 + 180 = 400.
   */
  private void updateBottomMargins(RelativeLayout.LayoutParams paramLayoutParams)
  {
    int h = paramLayoutParams.height + DensityUtil.measureHeight(this.bottomBar);

    this.enterEffectFrame.setMarginBottom(h);
    // The extra 20dp matches the 10dp top and bottom padding set on the same layout on the next
    // line.
    this.enterAnimLayout.setMarginBottom(h + DensityUtil.dip2px(getActivity(), 10.0F) * 2);
    this.enterAnimLayout.setPadding(0, DensityUtil.dip2px(getActivity(), 10.0F), 0, DensityUtil.dip2px(getActivity(), 10.0F));

    paramLayoutParams = (RelativeLayout.LayoutParams)this.bottomLayout.getLayoutParams();
    paramLayoutParams.bottomMargin = (h + DensityUtil.dip2px(getActivity(), 60.0F));
    this.bottomLayout.setLayoutParams(paramLayoutParams);
  }

  public void setCurrentUserid(String currentUserid)
  {
    this.avatarUrl = currentUserid;
  }

  /**
   * Handles only comm type 6 messages addressed to this room. Others, and those with no target id,
   * are ignored.
   */
  private void handleForwardGiftMessage(ChatMessage message)
  {
    if (message == null) return;

    String str2 = message.getToUserid();

    if (StringUtils.isEmpty(str2)) return;

    if ((this.roomId.equals(str2)) && (message.getCommType() == 6)) {
      try {
        JSONObject json = new JSONObject(message.getBody());

        Gift gift = GiftCheckHelper.parseGift(
          json
          .getJSONObject("gift")
          .toString());

        if (gift == null) return;

        // Defaults to one gift when giftNum is absent; an empty giftNum also counts as 1.
        String giftNum = "1";

        if (json.has("giftNum")) {
          giftNum = json.getString("giftNum");
        }

        if (json.has("Forward")) {
          String arr1 = json.getJSONArray("Forward").toString();
          JSONArray arr = new JSONArray(arr1);
          // Only the first Forward entry is used; an empty array passes "".
          String forward = arr.length() > 0 ? arr.getString(0) : "";

          this.pkView.addForwardGift(forward, 
            StringUtils.isEmpty(giftNum) ? 1 : Integer.parseInt(giftNum), gift);
        }

        // The message is queued even when it has no Forward array. A JSON error anywhere above
        // drops it before it is queued.
        attachUserExt(message);

        this.giftMessages.add(message);
        startTimer();
      } catch (JSONException e) {
      }

    }
  }

  public void setLiveStatus(String paramString)
  {
    this.liveStatus = paramString;
  }

  private void showMedalGiftDialog(MedalAnimEntity paramMedalAnimEntity)
  {
    MedalGiftFragmentDialog localMedalGiftFragmentDialog = new MedalGiftFragmentDialog();
    localMedalGiftFragmentDialog.setMedal(paramMedalAnimEntity);
    localMedalGiftFragmentDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "MedalGiftFragmentDialog");
  }

  static void updateAdViews(ContentFragment fragment, AdLiveEntity entity, int position)
  {
    // Square size in pixels shared by the fixed-size ad slots.
    int size = DensityUtil.dp2px(fragment.getActivity(), 50.0F);
    if (position == 0 && entity != null) {
      if (fragment.adLeftImage1 == null) {
        fragment.adLeftImage1 = (ImageView)fragment.rootView.findViewById(com.iliaohl.R.id.iv_ad_live_left1);
      }
      if (fragment.adLeftImage1 != null) {
        if (StringUtils.isNotEmpty(entity.act_img)) {
          fragment.adLeftImage1.setOnClickListener(fragment);
          fragment.adLeftImage1.setVisibility(View.VISIBLE);
          ImageLoader.getInstance().displayImage(entity.act_img, fragment.adLeftImage1, fragment.activityImageOptions);
        } else {
          fragment.adLeftImage1.setVisibility(View.GONE);
        }
      }
    }
    // Position 0 refreshes every slot. Here that reaches only the left23 container, because left2
    // and left3 are filled only for positions 2 and 3 exactly.
    if (position == 0 || position == 23 || position == 2 || position == 3) {
      if (position != 0 && position != 23) {
        if (position == 0 || position == 2) {
          if (fragment.adContainerLeft2 == null) {
            fragment.adContainerLeft2 = (LiveAsViewContainer)fragment.rootView.findViewById(com.iliaohl.R.id.ll_live_ad_left2);
          }
          if (entity != null) {
            // Each slot overwrites entity.position and entity.act_img on the same object. After a
            // position-0 pass the entity holds the last slot written ("5") and the image returned
            // by the last resolveAdImage call.
            entity.position = "2";
            if (fragment.adContainerLeft2 != null) {
              entity.act_img = fragment.resolveAdImage(entity.act_img, entity.act_url);
              if (StringUtils.isNotEmpty(entity.act_img)) {
                fragment.adContainerLeft2.setItemSize(size, size);
                fragment.adContainerLeft2.setVisibility(View.VISIBLE);
                fragment.adContainerLeft2.setCallback(fragment.adCallback, 206, entity);
                fragment.adContainerLeft2.bindData(entity);
              } else {
                // INVISIBLE keeps this slot's layout space, while the other slots collapse with
                // GONE.
                fragment.adContainerLeft2.setVisibility(View.INVISIBLE);
              }
            }
          }
        }
        if ((position == 0 || position == 3) && entity != null) {
          entity.position = "3";
          if (fragment.adContainerLeft3 == null) {
            fragment.adContainerLeft3 = (LiveAsViewContainer)fragment.rootView.findViewById(com.iliaohl.R.id.ll_live_ad_left3);
          }
          if (fragment.adContainerLeft3 != null) {
            entity.act_img = fragment.resolveAdImage(entity.act_img, entity.act_url);
            if (StringUtils.isNotEmpty(entity.act_img)) {
              fragment.adContainerLeft3.setItemSize(size, size);
              fragment.adContainerLeft3.setVisibility(View.VISIBLE);
              fragment.adContainerLeft3.setCallback(fragment.adCallback, 207, entity);
              fragment.adContainerLeft3.bindData(entity);
            } else {
              fragment.adContainerLeft3.setVisibility(View.GONE);
            }
          }
        }
      } else if (entity != null) {
        entity.position = "23";
        if (fragment.adContainerLeft23 == null) {
          fragment.adContainerLeft23 = (LiveAsViewContainer)fragment.rootView.findViewById(com.iliaohl.R.id.ll_live_ad_left23);
        }
        if (fragment.adContainerLeft23 != null) {
          entity.act_img = fragment.resolveAdImage(entity.act_img, entity.act_url);
          if (StringUtils.isNotEmpty(entity.act_img)) {
            // -2 is the value of WRAP_CONTENT, so this slot sizes to its image instead of the
            // fixed 50dp used by the others.
            fragment.adContainerLeft23.setItemSize(-2, -2);
            fragment.adContainerLeft23.setVisibility(View.VISIBLE);
            fragment.adContainerLeft23.setCallback(fragment.adCallback, 208, entity);
            fragment.adContainerLeft23.bindData(entity);
          } else {
            fragment.adContainerLeft23.setVisibility(View.GONE);
          }
        }
      }
    }
    if ((position == 0 || position == 4) && entity != null) {
      entity.position = "4";
      if (fragment.adContainerRight4 == null) {
        fragment.adContainerRight4 = (LiveAsViewContainer)fragment.rootView.findViewById(com.iliaohl.R.id.ll_live_ad_right4);
      }
      if (fragment.adContainerRight4 != null) {
        entity.act_img = fragment.resolveAdImage(entity.act_img, entity.act_url);
        if (StringUtils.isNotEmpty(entity.act_img)) {
          fragment.adContainerRight4.setItemSize(size, size);
          fragment.adContainerRight4.setVisibility(View.VISIBLE);
          fragment.adContainerRight4.setCallback(fragment.adCallback, 209, entity);
          fragment.adContainerRight4.bindData(entity);
        } else {
          fragment.adContainerRight4.setVisibility(View.GONE);
        }
      }
    }
    if ((position == 0 || position == 5) && entity != null) {
      entity.position = "5";
      if (fragment.adContainerRight5 == null) {
        fragment.adContainerRight5 = (LiveAsViewContainer)fragment.rootView.findViewById(com.iliaohl.R.id.ll_live_ad_right5);
      }
      if (fragment.adContainerRight5 != null) {
        entity.act_img = fragment.resolveAdImage(entity.act_img, entity.act_url);
        if (StringUtils.isNotEmpty(entity.act_img)) {
          fragment.adContainerRight5.setItemSize(size, size);
          fragment.adContainerRight5.setVisibility(View.VISIBLE);
          fragment.adContainerRight5.setCallback(fragment.adCallback, 210, entity);
          fragment.adContainerRight5.bindData(entity);
        } else {
          fragment.adContainerRight5.setVisibility(View.GONE);
        }
      }
    }
    // adImage6 is never looked up here, so it must already be bound elsewhere or this slot is
    // skipped.
    if ((position == 0 || position == 6) && entity != null && fragment.adImage6 != null) {
      if (StringUtils.isNotEmpty(entity.act_img)) {
        fragment.adImage6.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(entity.act_img, fragment.adImage6, fragment.activityImageOptions);
      } else {
        fragment.adImage6.setVisibility(View.GONE);
      }
    }
    fragment.refreshAdLayout();
  }

  /**
   * placeholderView must be laid out in a RelativeLayout for this cast to hold.
   */
  static void setPlaceholderHeight(ContentFragment fragment, int height)
  {
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)fragment.placeholderView.getLayoutParams();
    layoutParams.height = height;
    fragment.placeholderView.setLayoutParams(layoutParams);
  }

  /**
   * The receiver is the live user when canSendGift is set, otherwise the mic user. The same
   * nickname goes into the gift desc. The request is sent before the local animation, and the
   * animation shows one item carrying the current multi-click count.
   */
  private void sendGift(Gift giftQueue)
  {
    LogUtils.log(0, "ContentFragment", "直播送礼物", "totalMultiGiftNum:" + this.totalMultiGiftNum + ",multiClickNum:" + this.giftCount);
    LiveGift localLiveGift = new LiveGift();
    localLiveGift.setId(giftQueue.getId());
    localLiveGift.setImage(giftQueue.getImage());
    localLiveGift.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
    localLiveGift.setGiftSender(ApplicationBase.getUserDetail().getNickname());
    localLiveGift.setGiftCount("1");
    localLiveGift.setGiftSenderId(ApplicationBase.getUserInfo().getUserid());
    localLiveGift.setName(giftQueue.getName());
    localLiveGift.setMulti(giftQueue.getMulti());
    localLiveGift.setAnim_type(giftQueue.getAnim_type());
    localLiveGift.setGiftNum(this.giftCount);
    localLiveGift.setGiftReceiverId(this.canSendGift ? this.currentUserId2 : this.micingUser.getUserid());
    String str = this.canSendGift ? ((this.liveRoomInfo == null) || (StringUtils.isEmpty(this.liveRoomInfo.getNickname())) ? "" : this.liveRoomInfo.getNickname()) : this.micingUser.getNickname();
    localLiveGift.setGiftReceiver(str);
    if (this.canSendGift) {
      str = (this.liveRoomInfo == null) || (StringUtils.isEmpty(this.liveRoomInfo.getNickname())) ? "" : this.liveRoomInfo.getNickname();
    } else {
      str = this.micingUser.getNickname();
    }
    giftQueue.setDesc(str);
    requestSendGift(giftQueue);
    showGiftAnimation(localLiveGift);
  }

  public void setPkMode(boolean paramBoolean)
  {
    this.initialized = paramBoolean;
  }

  private void enqueueGift(LiveGift giftQueue)
  {
    if (giftQueue == null) {
      return;
    }
    prepareGift(giftQueue);

    // This test and the next cannot both pass, because this one needs anim_type empty or "0" and
    // the next needs it non-empty and not "0". A gift is either sent at once or queued for
    // animation. A gift with multi other than "1" and no anim_type is prepared only.
    if ((!StringUtils.isEmpty(giftQueue.getMulti())) && 
      ((StringUtils.isEmpty(giftQueue.getAnim_type())) || 
      ("0".equals(giftQueue.getAnim_type()))) && 
      ("1".equals(giftQueue.getMulti()))) {
      giftQueue.setVersion("3.7.2");
      sendGift(giftQueue);
    }

    // Gifts with an animation type wait in giftQueue2; showNextGift takes them from there.
    if ((!StringUtils.isEmpty(giftQueue.getAnim_type())) && 
      (!"0".equals(giftQueue.getAnim_type()))) {
      this.giftQueue2.add(giftQueue);
      showNextGift();
    }
  }

  public void sendRoomCommand(String action, String actiondata)
  {
    // Runs the room action with request code 105; the result comes back through this fragment's
    // callbacks.
    new LiveActionTask(this, 105).execute(new String[] { action, actiondata });
  }

  /**
   * Always appends a final "其他" entry of type 1 after the type 0 entries, so an empty input still
   * yields one entry.
   */
  public void setWarnEntities(List<String> warnList)
  {
    List<LiveWarnEntity> arrayList = new ArrayList<LiveWarnEntity>();
    for (String remark : warnList) {
      LiveWarnEntity LiveWarnEntity = new LiveWarnEntity();
      LiveWarnEntity.setText(remark);
      LiveWarnEntity.setType(0);
      arrayList.add(LiveWarnEntity);
    }
    LiveWarnEntity LiveWarnEntity = new LiveWarnEntity();
    arrayList.add(LiveWarnEntity);
    LiveWarnEntity.setText("其他");
    LiveWarnEntity.setType(1);
    this.warnEntities = arrayList;
  }

  public void setViewpagerScroll(boolean scroll)
  {
    Intent localIntent = new Intent(BroadcastActions.LIVE_VIEWPAGER_SCROLL_ACTION);
    localIntent.putExtra("live_viewpager_scroll", scroll);
    ApplicationBase.instance.sendBroadcast(localIntent);
  }

  /**
   * The list must be an ArrayList at runtime. The "其他" entry is appended to the caller's own list,
   * so passing the same list twice adds it twice.
   */
  public void setProhibitEntities(List<LiveProhibitEntity> prohibitList)
  {
    this.prohibitList = (ArrayList)prohibitList;
    LiveProhibitEntity entity = new LiveProhibitEntity();
    entity.setRemark("其他");
    entity.setType(1);
    this.prohibitList.add(entity);
  }
}
