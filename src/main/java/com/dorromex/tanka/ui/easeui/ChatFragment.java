/*
 * Runs the chat screen on top of the EaseUI base fragment and registers itself as that fragment's
 * helper. It stamps outgoing messages with the local nickname and avatar, sends avatar taps to a
 * profile lookup, and adds album and camera items whose picked images return through
 * onActivityResult into sendImageMessage. setUpView starts several OkGo requests that fill the
 * shared string fields user_id, is_black, nickname, is_follow and url when their responses arrive.
 * Click handlers on the toolbar views and the bottom popup read those fields, so which branch runs
 * depends on which responses have arrived. The lahei and quxiaolahei callbacks update the inline
 * tv_lh button and the popup's tv_collect entry together, while a follow change re-fetches user
 * info.
 */
package com.dorromex.tanka.ui.easeui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.example.zhouwei.library.CustomPopWindow;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;
import com.hyphenate.util.EasyUtils;
import com.dorromex.tanka.R;
import com.dorromex.tanka.bean.AdinfoBean;
import com.dorromex.tanka.bean.ChatBean;
import com.dorromex.tanka.bean.MineBean;
import com.dorromex.tanka.ease.DemoHelper;
import com.dorromex.tanka.ease.RobotUser;
import com.dorromex.tanka.http.BaseResponse;
import com.dorromex.tanka.http.JsonCallback;
import com.dorromex.tanka.ui.activity.ChatRoomSetActivity;
import com.dorromex.tanka.ui.activity.MainActivity;
import com.dorromex.tanka.ui.activity.ReportActivity;
import com.dorromex.tanka.ui.activity.UserProfileActivity;
import com.dorromex.tanka.ui.activity.WebActivity;
import com.dorromex.tanka.util.AccountUtils;
import com.dorromex.tanka.util.PreferenceUtils;
import com.dorromex.tanka.util.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.params.ButtonParams;

import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * setUpView passes this instance to setChatFragmentHelper, so the base class calls the message,
 * avatar and extend-menu hooks below.
 */
public class ChatFragment extends EaseChatFragment  implements EaseChatFragment.EaseChatFragmentHelper{
    /**
     * if it is chatBot
     */
    private boolean isRobot;

    // constants
    static final int ITEM_PICTURE = 2;
    /**
     * registerExtendMenuItem passes the literal ids 1 (album) and 2 (camera), and
     * onExtendMenuItemClick tests those same literals rather than these constants.
     */
    static final int ITEM_TAKE_PICTURE = 1;
    /**
     * The switch in onExtendMenuItemClick matches only 12, 13 and 14 from this group.
     * REQUEST_CODE_SELECT_FILE below holds the same value, 12.
     */
    private static final int ITEM_FILE = 12;
    private static final int ITEM_VIDEO = 11;
    private static final int ITEM_VOICE_CALL = 13;
    private static final int ITEM_VIDEO_CALL = 14;
    private static final int ITEM_CONFERENCE_CALL = 15;

    private static final int REQUEST_CODE_SELECT_FILE = 12;
    private static final int REQUEST_CODE_SELECT_VIDEO = 11;

    /**
     * Used only as the request code when room settings are opened. onActivityResult here has no
     * branch for it, so anything done with that result rests on super.onActivityResult.
     */
    private static final int REQUEST_CODE_GROUP_DETAIL = 13;
    private static final int REQUEST_CODE_CONTEXT_MENU = 14;
    private static final int REQUEST_CODE_SELECT_AT_USER = 15;
    private static final int ITEM_LIVE = 16;


    private static final int MESSAGE_TYPE_SENT_VOICE_CALL = 1;
    private static final int MESSAGE_TYPE_RECV_VOICE_CALL = 2;
    private static final int MESSAGE_TYPE_SENT_VIDEO_CALL = 3;
    private static final int MESSAGE_TYPE_RECV_VIDEO_CALL = 4;
    private static final int MESSAGE_TYPE_CONFERENCE_INVITE = 5;
    private static final int MESSAGE_TYPE_LIVE_INVITE = 6;


    private static final int MESSAGE_TYPE_RECALL = 9;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The roaming flag is true only when the model reports message roaming and the chat is not
        // a chat room. For example, roaming on in a group gives true, and roaming on in a chat
        // room gives false.
        return super.onCreateView(inflater, container, savedInstanceState,
                DemoHelper.getInstance().getModel().isMsgRoaming() && (chatType != EaseConstant.CHATTYPE_CHATROOM));
    }
    @Override
    protected void setUpView() {
        // The helper is registered first, ahead of super.setUpView at the end of the setup steps.
        setChatFragmentHelper(this);

        // The popup content must be inflated before showPop or the lahei and quxiaolahei callbacks
        // can touch tv_collect or tv_concern. Running initContenView first makes those fields
        // non-null.
        initContenView();
        // getUserId and banka return at once. user_id, nickname, is_follow and url stay empty
        // strings until their callbacks run.
        getUserId();
        banka();

        // isRobot becomes true only in single chats whose peer id is a key of the robot map. A
        // null map, or a group or room chat, leaves it false. It is settled before super.setUpView
        // so onSetMessageAttributes reads a final value.
        if (chatType == EaseConstant.CHATTYPE_SINGLE) {//单聊
            Map<String, RobotUser> robotMap = DemoHelper.getInstance().getRobotList();
            if(robotMap != null && robotMap.containsKey(toChatUsername)){
                isRobot = true;
            }
        }

        super.setUpView();

        if (chatType == EaseConstant.CHATTYPE_SINGLE) {//单聊
            // Only single chats load is_black. In groups and rooms it stays "", and tv_lh keeps
            // whatever text it had.
            getDataFromServer(toChatUsername);

        }
        // If tapped before the banka response arrives, the "url" extra is the empty string.
        tv_bk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("title", "在线办卡");
                intent.putExtra("type", 2);
                intent.putExtra("url", url);
                getActivity().startActivity(intent);
            }
        });
        tv_fp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fangpian();
            }
        });
        tv_lh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only exactly "1" calls quxiaolahei. "0", or "" before getDataFromServer answers,
                // calls lahei.
                if(is_black.equals("1")){
                    quxiaolahei();
                }else {
                    lahei();
                }
            }
        });
        // When this is the only activity in its task, MainActivity is started first so going back
        // still lands on a screen. onBackPressed then runs in both cases.
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 结束当前Activity（正在开发的聊天界面）
                if (EasyUtils.isSingleActivity(getActivity())) {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                }

                onBackPressed();
            }
        });
    }

    @Override
    protected void registerExtendMenuItem() {
        // 菜单项在此处屏蔽，聊天的更多按钮里不出现音视频等按钮
        //extend menu items

        inputMenu.registerExtendMenuItem("相册", R.mipmap.chat_btn_pic, 1, extendMenuItemClickListener);
        // The ids 1 and 2 given here are the values onExtendMenuItemClick checks to open the
        // gallery or the camera.
        inputMenu.registerExtendMenuItem("拍照", R.mipmap.chat_btn_photo, 2, extendMenuItemClickListener);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs for every result. The branches below act only on RESULT_OK and on the two
        // PictureSelector request codes.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Gallery and camera results are both read with PictureSelector.obtainMultipleResult.
            // Each entry becomes its own image message in list order, so three picked images lead
            // to three sendImageMessage calls.
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // 图片选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                for (int i = 0; i < selectList.size(); i++) {

                    String imagePath=selectList.get(i).getPath();

                    // An entry with a null path is skipped and the rest are still sent.
                    if (imagePath != null) {
                        sendImageMessage(imagePath);
                    }
                }
            }
            else if (requestCode == PictureConfig.REQUEST_CAMERA) {
                // The camera result is handled like the gallery result above: every non-null path
                // is sent as an image.
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                for (int i = 0; i < selectList.size(); i++) {
                    String imagePath=selectList.get(i).getPath();

                    if (imagePath != null) {
                        sendImageMessage(imagePath);
                    }
                }
            }
        }
    }

    @Override
    public void onSetMessageAttributes(EMMessage message) {
        // Both preferences are read on every send, so a changed nickname or avatar shows on the
        // next message. The message keys ("nickname", "head_img") differ from the preference keys.
        String nick_name=  PreferenceUtils.getString("nick_name");
        String head_url=PreferenceUtils.getString("head_pic");
        message.setAttribute("nickname", nick_name);
        message.setAttribute("head_img", head_url);
        // The robot attribute is written only when true, so ordinary messages carry no
        // em_robot_message key at all.
        if(isRobot){
            message.setAttribute("em_robot_message", isRobot);
        }

    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        // A new provider instance is returned on each call.
        return new CustomChatRowProvider();
    }

    @Override
    public void onEnterToChatDetails() {
        // toChatUsername is passed as "roomId" whatever the chat type. The result comes back under
        // REQUEST_CODE_GROUP_DETAIL.
        startActivityForResult(new Intent(getActivity(), ChatRoomSetActivity.class).putExtra("roomId",toChatUsername)
                ,REQUEST_CODE_GROUP_DETAIL);

    }

    @Override
    public void onAvatarClick(String username) {


        // The tapped username goes to the server first. The profile screen opens only once the
        // response supplies a user id.
        openUserProfile(username);
    }

    @Override
    public void onAvatarLongClick(String username) {
        // A long press hands the username to the base class's @-mention input.
        inputAtUsername(username);
    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        //消息框点击事件，demo这里不做覆盖，如需覆盖，return true
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {
        //消息框长按

    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        super.onCmdMessageReceived(messages);
    }

    /**
     * handle the click event for extend menu
     */
    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        // This switch and the if chain below both run for every id: the switch covers 12, 13 and
        // 14, and the chain covers 1 and 2. Every id ends in return false.
        switch (itemId) {
            case ITEM_FILE: //file
                selectFileFromLocal();
                break;
                case ITEM_VOICE_CALL:
                //voice call
                startVoiceCall();
                break;
                case ITEM_VIDEO_CALL:
                //video call
                startVideoCall();
                break;

            default:
                break;
        }
//        相册
        if(itemId==1){
            // The gallery is limited to images. Its result returns under
            // PictureConfig.CHOOSE_REQUEST, which onActivityResult turns into image messages.
            PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
//        拍照
        else if(itemId==2){
            // The camera result returns under PictureConfig.REQUEST_CAMERA and goes through the
            // same sending loop.
            PictureSelector.create(this).openCamera(PictureMimeType.ofImage()).forResult(PictureConfig.REQUEST_CAMERA);

        }
        return false;
    }

    /**
     * select file
     */
    protected void selectFileFromLocal() {
        // the intent is built but never started
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
    }

    /**
     * 视频通话
     */
    protected void startVideoCall() {

    }

    /**
     * 语音通话
     */
    protected void startVoiceCall() {
    }

    /**
     * Both getDataFromServer and getUserId write user_id, so whichever response arrives last wins.
     * Until one arrives, userFollow, lahei and quxiaolahei send an empty user_id.
     */
    String user_id="";
    String is_black="";
    /**
     * The callback declares its own local user_id, so the field of the same name is left
     * untouched.
     */
    private  void openUserProfile(String username){
        HttpParams params = new HttpParams();
        params.put("user_emchat_name", username);
        params.put("token", AccountUtils.getUserToken());
        // The request is tagged with the host activity, which is the key OkGo uses for cancelling
        // requests by tag.
        OkGo.<BaseResponse<ChatBean>>post("https://api.example/index.php/Api/UserCenterApi/getUserInfo")
                .tag(getActivity())
                .params(params)
                .execute(new JsonCallback<BaseResponse<ChatBean>>(getActivity(), false, "") {

                    @Override
                    public void onSuccess(BaseResponse<ChatBean> response) {
                        String user_id=response.getData().getUser_id();
                        Intent intent = new Intent(getActivity(), UserProfileActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("user_id", user_id);
                        startActivity(intent);


                    }
                });
    }
    /**
     * Uses the same user-info endpoint as getUserId but parses the reply as ChatBean. It reads
     * only user_id and is_black, then restyles tv_lh to match.
     */
    private void getDataFromServer(String username) {

        HttpParams params = new HttpParams();
        params.put("user_emchat_name", username);
        params.put("token", AccountUtils.getUserToken());
        OkGo.<BaseResponse<ChatBean>>post("https://api.example/index.php/Api/UserCenterApi/getUserInfo")
                .tag(getActivity())
                .params(params)
                .execute(new JsonCallback<BaseResponse<ChatBean>>(getActivity(), false, "") {

                    @Override
                    public void onSuccess(BaseResponse<ChatBean> response) {
                        user_id=response.getData().getUser_id();
                        is_black=response.getData().getIs_black();
                        // Any exception while restyling is swallowed and tv_lh keeps its earlier
                        // look. Examples are a null is_black, or getResources on a fragment no
                        // longer attached. user_id and is_black are already assigned by then.
                        try {
                            // "1" gives the red label with the cancel icon. Every other non-null
                            // value gives the dark label with the plain icon.
                            if(is_black.equals("1")){
                                tv_lh.setText("取消拉黑");
                                tv_lh.setTextColor(Color.parseColor("#FF6060"));
                                Drawable drawable= getResources().getDrawable(R.mipmap.chat_ico_blacklist_cancel);
                                // setCompoundDrawables draws with the drawable's own bounds.
                                // Without setBounds the icon would have zero size, unlike
                                // setCompoundDrawablesWithIntrinsicBounds.
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                tv_lh.setCompoundDrawables(null,drawable,null,null);

                            }else {
                                tv_lh.setTextColor(Color.parseColor("#333333"));
                                tv_lh.setText("拉黑");
                                Drawable drawable= getResources().getDrawable(R.mipmap.chat_ico_blacklist);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                tv_lh.setCompoundDrawables(null,drawable,null,null);

                            }
                        }catch (Exception e){

                        }

                    }
                });}

    @Override
    public void tuichu() {
        if(chatType == EaseConstant.CHATTYPE_CHATROOM){
            new CircleDialog.Builder(getActivity())
                    .setText("确定退出聊天室吗？")
                    .setTextColor(Color.parseColor("#333333"))
                    .setPositive("确定", new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // With role "0", the server call must succeed before the screen closes
                            // and the room is left. If it fails, the screen stays open. Other role
                            // values only hide the keyboard and finish, with no leaveChatRoom
                            // call.
                            if(role.equals("0")){
                                HttpParams params = new HttpParams();
                                // This sends the current user's stored chat name, not the room id.
                                // The room id is used only in leaveChatRoom.
                                params.put("user_emchat_name", PreferenceUtils.getString("user_emchat_name"));
                                params.put("token",AccountUtils.getUserToken());
                                OkGo.<BaseResponse<Void>>post("https://api.example/index.php/Api/ChatRoomApi/deleteMemberNoChatRoom")
                                        .tag(getActivity())
                                        .params(params)
                                        .execute(new JsonCallback<BaseResponse<Void>>(getActivity(), false,"") {
                                            @Override
                                            public void onSuccess(BaseResponse<Void> response) {
                                                // finish comes first. leaveChatRoom still works
                                                // afterwards because toChatUsername is an ordinary
                                                // field.
                                                getActivity().finish();
                                                EMClient.getInstance().chatroomManager().leaveChatRoom(toChatUsername);
                                            }
                                        });
                            }else {
                                hideKeyboard();
                                getActivity().finish();
                            }
                        }
                    })
                    .configPositive(configButton)
                    .setNegative("取消", null)
                    .configNegative(configButton2)
                    .show();
        }else {
            // The keyboard is hidden before finish so it does not linger over the closing screen.
            hideKeyboard();
            getActivity().finish();
            if (chatType == EaseConstant.CHATTYPE_GROUP) {

                // In group chats this also clears the @-me record for this group and the pending @
                // list, so neither carries over to the next chat.
                EaseAtMessageHelper.get().removeAtMeGroup(toChatUsername);
                EaseAtMessageHelper.get().cleanToAtUserList();
            }
        }


    }
    /**
     * Kept as fields so that showPopListView and the lahei and quxiaolahei callbacks can relabel
     * these popup entries after they are inflated.
     */
    TextView tv_concern;
    TextView tv_close;
    TextView tv_collect;
    private View contentView2;
    /**
     * Stays null until the first showPop. That is why every popup click handler checks it before
     * dismissing.
     */
    CustomPopWindow mPop = null;
    private  void initContenView(){

        // Inflated with a null root, so the layout's own root params are not applied. The popup
        // builder's size call sets the width and height instead.
        contentView2=   LayoutInflater.from(getActivity()).inflate(R.layout.home_pop4, null);
        tv_close=contentView2.findViewById(R.id.tv_close);
        tv_concern=contentView2.findViewById(R.id.tv_concern);
        TextView tvContacts=contentView2.findViewById(R.id.tv_contacts);
        tv_collect=contentView2.findViewById(R.id.tv_collect);
        TextView tv_report=contentView2.findViewById(R.id.tv_report);
        TextView tv_shixiao=contentView2.findViewById(R.id.tv_shixiao);
        tv_shixiao.setVisibility(View.GONE);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPop!=null){
                    mPop.dissmiss();
                }
            }
        });
        tv_concern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPop!=null){
                    mPop.dissmiss();
                }
                // is_follow "0" sends follow_type "1". Any other value, including "" before
                // getUserId answers, sends "2".
                if(is_follow.equals("0")){
                    userFollow(user_id,"1");

                }else {
                    userFollow(user_id,"2");
                }
            }
        });
        tvContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPop!=null){
                    mPop.dissmiss();
                }
                Intent intent = new Intent(getActivity(), UserProfileActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("user_id", user_id);
                startActivity(intent);
            }
        });
        tv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPop!=null){
                    mPop.dissmiss();
                }
                // This uses the same is_black rule as tv_lh: only "1" calls quxiaolahei.
                if(is_black.equals("1")){
                    quxiaolahei();
                }else {
                    lahei();
                }

            }
        });
        tv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPop!=null){
                    mPop.dissmiss();
                }
                // The report form gets type 1, an empty theme_id and content, and the nickname
                // from getUserId, which is empty if that response has not arrived.
                Intent intent=new Intent(getActivity(), ReportActivity.class);
                intent.putExtra("type",1);
                intent.putExtra("theme_id","");
                intent.putExtra("nickname",nickname);
                intent.putExtra("content","");
                startActivity(intent);
            }
        });

    }

    @Override
    public void showPop() {
        // Delegates to showPopListView, which refreshes the labels before showing the popup.
        showPopListView();
    }

    private void showPopListView() {


        // The labels are recomputed on every open. Only exactly "0" shows the plain icon. Any
        // other value, including "" before the response, shows the cancel icon. The same rule
        // applies to is_follow below.
        if(is_black.equals("0")){
            tv_collect.setText("拉黑");
            Drawable drawable= getResources().getDrawable(R.mipmap.pop_btn_chat_blacklist);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_collect.setCompoundDrawables(null,drawable,null,null);

        }else {
            tv_collect.setText("取消拉黑");
            Drawable drawable= getResources().getDrawable(R.mipmap.pop_btn_chat_blacklist_cancel);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_collect.setCompoundDrawables(null,drawable,null,null);
        }
        if(is_follow.equals("0")){
            tv_concern.setText("关注");
            Drawable drawable= getResources().getDrawable(R.mipmap.pop_btn_follow);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_concern.setCompoundDrawables(null,drawable,null,null);

        }else {
            tv_concern.setText("取消关注");
            Drawable drawable= getResources().getDrawable(R.mipmap.pop_btn_follow_s);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_concern.setCompoundDrawables(null,drawable,null,null);
        }
        // Each call builds a fresh popup and replaces mPop. It spans the full width at the bottom
        // of ll_2 and dims the background to alpha 0.7.
        mPop = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView2)
                .size(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)//显示大小
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(.7f) // 控制亮度
                .create().showAtLocation(ll_2, Gravity.BOTTOM, 0, 0);
    }
    /**
     * onConfig calls getActivity() only when a dialog applies it, not when the field is
     * initialised. Negative buttons get color_33 at 17dp converted to pixels.
     */
    private ConfigButton configButton2 = new ConfigButton() {
        @Override
        public void onConfig(ButtonParams params) {
            params.textColor = getActivity().getResources().getColor(R.color.color_33);
            params.textSize = UIUtil.dip2px(getActivity(), 17);

        }
    };
    /**
     * Positive buttons get the same 17dp size in color_main. tuichu applies this to its confirm
     * button.
     */
    private ConfigButton configButton = new ConfigButton() {
        @Override
        public void onConfig(ButtonParams params) {
            params.textColor = getActivity().getResources().getColor(R.color.color_main);
            params.textSize = UIUtil.dip2px(getActivity(), 17);

        }
    };
    String url="";

    /**
     * The request sends no token or other params. The response sets tv_bk's text and the url that
     * tv_bk's click opens.
     */
    protected void  banka(){

        HttpParams params = new HttpParams();

        OkGo.<BaseResponse<AdinfoBean>>post("https://api.example/index.php/Api/IndexApi/online_card")
                .tag(getActivity())
                .params(params)
                .execute(new JsonCallback<BaseResponse<AdinfoBean>>(getActivity(), false,"") {
                    @Override
                    public void onSuccess(BaseResponse<AdinfoBean> response) {
                        AdinfoBean mInfo= response.getData();
                        tv_bk.setText(mInfo.getOnline_text());
                        url = mInfo.getLink_url();
                    }
                });
    }
    /**
     * Opens a fixed guide page in WebActivity with type 2, the same type as the tv_bk page.
     */
    protected void  fangpian(){
        Intent  intent=new Intent(getActivity(), WebActivity.class);
        intent.putExtra("title","防骗指南");
        intent.putExtra("url","http://api.example/index.php//Home/Index/fingerpost/id/6");
        intent.putExtra("type", 2);
        getActivity().startActivity(intent);
    }
    String nickname="";
    String is_follow="";
    /**
     * Queries toChatUsername for every chat type and fills user_id, nickname and is_follow.
     * userFollow calls it again to refresh is_follow.
     */
    private void getUserId() {
            HttpParams params = new HttpParams();
            params.put("user_emchat_name", toChatUsername);

            params.put("token", AccountUtils.getUserToken());
            OkGo.<BaseResponse<MineBean>>post("https://api.example/index.php/Api/UserCenterApi/getUserInfo")
                    .tag(this.getActivity())
                    .params(params)
                    .execute(new JsonCallback<BaseResponse<MineBean>>(this.getActivity(), false, "") {
                        @Override
                        public void onSuccess(BaseResponse<MineBean> response) {
                            MineBean mInfo = response.getData();
                            user_id= mInfo.getUser_id();
                            nickname=mInfo.getNickname();
                            is_follow=mInfo.getIs_follow();
                        }
                    });




    }
    /**
     * follow_type is "1" or "2", chosen by tv_concern's click. On success the server's info text
     * is toasted and getUserId re-reads is_follow. The popup labels change only the next time
     * showPopListView runs.
     */
    private void userFollow(String follow_id,String follow_type) {

        HttpParams params = new HttpParams();
        params.put("follow_id", follow_id);
        params.put("follow_type", follow_type);
        params.put("token",AccountUtils.getUserToken());
        OkGo.<BaseResponse<Void>>post("https://api.example/index.php/Api/CircleApi/userFollow")
                .tag(getActivity())
                .params(params)
                .execute(new JsonCallback<BaseResponse<Void>>(getActivity(), false,"") {
                    @Override
                    public void onSuccess(BaseResponse<Void> response) {
                        ToastUtils.showShort(response.getInfo());
                        getUserId();
                    }
                });
    }
    /**
     * Sends immediately with no confirm step, unlike lahei. Only on success is is_black set to "0"
     * and are tv_lh and tv_collect relabelled. On failure the old state stays.
     */
    protected void quxiaolahei(){
        {


            HttpParams params = new HttpParams();

            params.put("user_id", user_id);
            params.put("token", AccountUtils.getUserToken());
            OkGo.<BaseResponse<Void>>post("https://api.example/index.php/Api/UserCenterApi/cancelPullBlack ")
                    .tag(getActivity())
                    .params(params)
                    .execute(new JsonCallback<BaseResponse<Void>>(getActivity(), false,"") {
                        @Override
                        public void onSuccess(BaseResponse<Void> response) {

                            Toast.makeText(getActivity(), response.getInfo(), Toast.LENGTH_SHORT).show();
                            is_black="0";
                            tv_lh.setText("拉黑");
                            tv_lh.setTextColor(Color.parseColor("#333333"));

                            Drawable drawable= getResources().getDrawable(R.mipmap.chat_ico_blacklist);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tv_lh.setCompoundDrawables(null,drawable,null,null);

                            tv_collect.setText("拉黑");
                            Drawable drawable2= getResources().getDrawable(R.mipmap.pop_btn_chat_blacklist);
                            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                            tv_collect.setCompoundDrawables(null,drawable2,null,null);

                        }
                    });

        }
    }
    /**
     * The request is sent only after the positive button is pressed. Cancel does nothing.
     */
    protected void lahei(){
        new AlertDialog.Builder(getActivity())
                .setTitle("提醒")
                .setMessage("拉黑用户？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        HttpParams params = new HttpParams();

                        params.put("user_id", user_id);
                        params.put("token", AccountUtils.getUserToken());
                        OkGo.<BaseResponse<Void>>post("https://api.example/index.php/Api/UserCenterApi/pullBlack")
                                .tag(getActivity())
                                .params(params)
                                .execute(new JsonCallback<BaseResponse<Void>>(getActivity(), false,"") {
                                    @Override
                                    public void onSuccess(BaseResponse<Void> response) {

                                        Toast.makeText(getActivity(), response.getInfo(), Toast.LENGTH_SHORT).show();
                                        // is_black is set before the views, so later taps on tv_lh
                                        // or tv_collect route to quxiaolahei.
                                        is_black="1";
                                        tv_lh.setText("取消拉黑");
                                        tv_lh.setTextColor(Color.parseColor("#FF6060"));
                                        Drawable drawable= getResources().getDrawable(R.mipmap.chat_ico_blacklist_cancel);
                                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                        tv_lh.setCompoundDrawables(null,drawable,null,null);
                                        tv_collect.setText("取消拉黑");
                                        Drawable drawable2= getResources().getDrawable(R.mipmap.pop_btn_chat_blacklist_cancel);
                                        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                                        tv_collect.setCompoundDrawables(null,drawable2,null,null);

                                    }
                                });
                    }
                })
                .setNegativeButton("取消", null)
                .show();

    }
    /**
     * Supplies the custom row hooks returned by onSetCustomChatRowProvider.
     */
    private final class CustomChatRowProvider implements EaseCustomChatRowProvider{
        @Override
        public int getCustomChatRowTypeCount() {
            //here the number is the message type in EMMessage::Type
            //which is used to count the number of different chat row
            return 14;
        }

        @Override
        public int getCustomChatRowType(EMMessage message) {
            // Every message maps to row type 0, text or not.
            EMMessage.Type type = message.getType();
            if(type == EMMessage.Type.TXT){
               return 0;
                }
            return 0;

        }

        @Override
        public EaseChatRowPresenter getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
        EMMessage.Type type = message.getType();

        // Every message gets null here, whatever its type.
        if(type == EMMessage.Type.TXT){

            return null;

        }
        return null;
    }



    }

    /**
     * Adds nothing to the base teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
