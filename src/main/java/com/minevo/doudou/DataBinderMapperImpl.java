/*
 * Maps Android layout resource ids to data binding objects for 59 layouts, and answers the reverse
 * and naming lookups the data binding runtime asks of a mapper. A layout id from R.layout is first
 * turned into a local id from 1 to 59 through layoutIds. The single-view getDataBinder then checks
 * the root view's tag and hands the local id to one of two switch methods, which compare the tag
 * with one exact string per layout and construct the matching binding, or throw when it differs.
 * getLayoutId goes the other way, from a tag string to an R.layout id, through a map that
 * LayoutTagHolder fills on first use. The local ids, the case labels in both switch methods and
 * the tag strings must all stay in step.
 */
package com.minevo.doudou;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.minevo.doudou.databinding.BackListBinding;
import com.minevo.doudou.databinding.BgInfoItemBinding;
import com.minevo.doudou.databinding.BgInfoItemBindingImpl;
import com.minevo.doudou.databinding.CalendarActivityBinding;
import com.minevo.doudou.databinding.CalendarBinding;
import com.minevo.doudou.databinding.CarDetailBinding;
import com.minevo.doudou.databinding.CarDetailBindingImpl;
import com.minevo.doudou.databinding.CarDialogBindingImpl;
import com.minevo.doudou.databinding.GiftBannerBindingImpl;
import com.minevo.doudou.databinding.GiftDialogBindingImpl;
import com.minevo.doudou.databinding.GiftDialogBindingImpl2;
import com.minevo.doudou.databinding.GiftNoticeBinding;
import com.minevo.doudou.databinding.GiftRecordBindingImpl;
import com.minevo.doudou.databinding.HeadWearItemBinding;
import com.minevo.doudou.databinding.HeadWearItemBinding2;
import com.minevo.doudou.databinding.FriendCircleBindingImpl;
import com.minevo.doudou.databinding.ImageContentBindingImpl;
import com.minevo.doudou.databinding.ImageRecyclerBinding2;
import com.minevo.doudou.databinding.IndicatorPagerBindingImpl;
import com.minevo.doudou.databinding.ItemUserInfoBinding;
import com.minevo.doudou.databinding.KtvRoomBindingImpl;
import com.minevo.doudou.databinding.LevelUpDialogBindingImpl;
import com.minevo.doudou.databinding.ListRefreshBinding;
import com.minevo.doudou.databinding.LoginActivityBindingImpl;
import com.minevo.doudou.databinding.LoginBinding;
import com.minevo.doudou.databinding.LoginBinding2;
import com.minevo.doudou.databinding.LoginBindingImpl;
import com.minevo.doudou.databinding.LoginFormBinding2;
import com.minevo.doudou.databinding.MagicItemBindingImpl;
import com.minevo.doudou.databinding.MagicTabBindingImpl;
import com.minevo.doudou.databinding.ModifyPasswordBindingImpl;
import com.minevo.doudou.databinding.MusicBoxBinding;
import com.minevo.doudou.databinding.NobleGiftBinding;
import com.minevo.doudou.databinding.PrizeItemBinding2;
import com.minevo.doudou.databinding.PrizeItemBinding3;
import com.minevo.doudou.databinding.ProfileEditBindingImpl;
import com.minevo.doudou.databinding.PublicChatHallBinding;
import com.minevo.doudou.databinding.RefreshListBinding2;
import com.minevo.doudou.databinding.RefreshRecyclerBinding;
import com.minevo.doudou.databinding.RoomItemBinding;
import com.minevo.doudou.databinding.RoomOfflineBindingImpl;
import com.minevo.doudou.databinding.RoomSettingsActivityBinding;
import com.minevo.doudou.databinding.SearchActivityBinding;
import com.minevo.doudou.databinding.SegmentTabBinding;
import com.minevo.doudou.databinding.SettingActivityBindingImpl;
import com.minevo.doudou.databinding.StatusListBinding;
import com.minevo.doudou.databinding.StatusRecyclerBindingImpl;
import com.minevo.doudou.databinding.TabPagerBinding2;
import com.minevo.doudou.databinding.SegmentPagerBinding2;
import com.minevo.doudou.databinding.ThemeItemBinding;
import com.minevo.doudou.databinding.ThemeMenuFragmentBinding;
import com.minevo.doudou.databinding.TitleBarCancelBinding;
import com.minevo.doudou.databinding.TitleEditBindingImpl;
import com.minevo.doudou.databinding.TitleIndicatorBinding;
import com.minevo.doudou.databinding.TitleIndicatorPagerBinding;
import com.minevo.doudou.databinding.UserDetailBinding;
import com.minevo.doudou.databinding.UserInfoBinding;
import com.minevo.doudou.databinding.UserProfileBinding;
import com.minevo.doudou.databinding.VoiceRecordBinding;
import com.minevo.xchat_android_library.BindingMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stateless apart from static tables, so any number of instances behave the same; all lookups go
 * through layoutIds, BR_NAMES and LayoutTagHolder.layoutTags, none of which change after their
 * static blocks run.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Key is an R.layout resource id, value is this class's own local id; the capacity of 59
     * matches the number of entries put below, so the array holds them all without growing.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(59);

    static {
        // Local ids start at 1, not 0, because SparseIntArray.get returns 0 for a missing key, and
        // getDataBinder reads 0 as "not one of these layouts"; each id here must equal a case
        // label in createBindingGroupOne or createBindingGroupTwo.
        layoutIds.put(R.layout.activity_add_info, 1);
        layoutIds.put(R.layout.activity_add_music_list, 2);
        layoutIds.put(R.layout.activity_audiorecord, 3);
        layoutIds.put(R.layout.activity_bills, 4);
        layoutIds.put(R.layout.activity_bills_gift, 5);
        layoutIds.put(R.layout.activity_chat_room, 6);
        layoutIds.put(R.layout.activity_decoration_store, 7);
        layoutIds.put(R.layout.activity_forget_psw, 8);
        layoutIds.put(R.layout.activity_friend_black_list_manage, 9);
        layoutIds.put(R.layout.activity_invite_friend, 10);
        layoutIds.put(R.layout.activity_local_music_list, 11);
        layoutIds.put(R.layout.activity_login, 12);
        layoutIds.put(R.layout.activity_modify_pwd, 13);
        layoutIds.put(R.layout.activity_my_decoration, 14);
        layoutIds.put(R.layout.activity_public_chat_hall_ait_friends, 15);
        layoutIds.put(R.layout.activity_public_chat_hall_search_friends, 16);
        layoutIds.put(R.layout.activity_register, 17);
        layoutIds.put(R.layout.activity_room_setting, 18);
        layoutIds.put(R.layout.activity_room_title_edit, 19);
        layoutIds.put(R.layout.activity_select_friend, 20);
        layoutIds.put(R.layout.activity_setting, 21);
        layoutIds.put(R.layout.activity_third_login_binder, 22);
        layoutIds.put(R.layout.activity_verify_phone, 23);
        layoutIds.put(R.layout.activity_withdraw_bills, 24);
        // Ids 25 to 34 are the dialog layouts; their position in the numbering decides which
        // switch method handles them, so inserting a layout in the middle means renumbering every
        // later entry and its case label.
        layoutIds.put(R.layout.dialog_bottom_gift, 25);
        layoutIds.put(R.layout.dialog_bottom_gift_white, 26);
        layoutIds.put(R.layout.dialog_buy_car, 27);
        layoutIds.put(R.layout.dialog_gift_all_service, 28);
        layoutIds.put(R.layout.dialog_gift_all_service_level_one, 29);
        layoutIds.put(R.layout.dialog_gift_all_service_level_three, 30);
        layoutIds.put(R.layout.dialog_gift_all_service_level_two, 31);
        layoutIds.put(R.layout.dialog_level_up, 32);
        layoutIds.put(R.layout.dialog_room_more, 33);
        layoutIds.put(R.layout.dialog_user_info, 34);
        layoutIds.put(R.layout.fragment_av_room_game, 35);
        layoutIds.put(R.layout.fragment_box_help, 36);
        layoutIds.put(R.layout.fragment_box_prize, 37);
        layoutIds.put(R.layout.fragment_box_prize_record, 38);
        layoutIds.put(R.layout.fragment_chatroom_game_main, 39);
        layoutIds.put(R.layout.fragment_me, 40);
        layoutIds.put(R.layout.fragment_my_car, 41);
        layoutIds.put(R.layout.fragment_public_chat_hall_my_mesage, 42);
        layoutIds.put(R.layout.fragment_recycler_view_bind_no_bg, 43);
        layoutIds.put(R.layout.fragment_rexylerview_bind, 44);
        layoutIds.put(R.layout.fragment_room_contribute, 45);
        layoutIds.put(R.layout.fragment_room_contribute_tab, 46);
        layoutIds.put(R.layout.fragment_xrexylerview, 47);
        // Ids up to 50 are handled by createBindingGroupOne, so item_head_wear at 50 is the last
        // entry of the first group.
        layoutIds.put(R.layout.item_bg, 48);
        layoutIds.put(R.layout.item_car_shop, 49);
        layoutIds.put(R.layout.item_head_wear, 50);
        // item_my_bg at 51 is the first local id that (id - 1) / 50 puts in group 1, and it is
        // handled by createBindingGroupTwo.
        layoutIds.put(R.layout.item_my_bg, 51);
        layoutIds.put(R.layout.item_my_head_wear, 52);
        layoutIds.put(R.layout.item_room_theme, 53);
        layoutIds.put(R.layout.layout_home_notice, 54);
        layoutIds.put(R.layout.list_item_friend, 55);
        layoutIds.put(R.layout.list_item_magic_wall_info, 56);
        layoutIds.put(R.layout.list_item_price, 57);
        layoutIds.put(R.layout.list_item_price_record, 58);
        // Highest local id; a new layout would take 60, which still falls in group 1 ((60 - 1) /
        // 50 = 1) and so needs a case in createBindingGroupTwo, while an id of 101 would give
        // group 2, for which getDataBinder has no case and returns null.
        layoutIds.put(R.layout.list_item_room_black, 59);
    }

    /**
     * Builds the binding for one inflated root view: the layout id picks the local id, the tag is
     * checked, and the local id selects the binding class; it returns null for layouts not in
     * layoutIds and throws for known layouts whose view is untagged or tagged differently.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For a layout not in the table SparseIntArray.get yields its default of 0, which the next
        // test treats as unknown.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag is read only for known layouts, so views of other layouts can carry any tag,
            // or none, without an error here.
            Object tag = view.getTag();
            // A missing tag on a known layout is an error, not a null result; it is raised before
            // the group switch so neither group method has to handle a null tag.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // internal ids are split into groups of 50
            switch((localizedLayoutId - 1) / 50) {
                // Local ids 1 to 50 land here: for id 1, (1 - 1) / 50 = 0, and for id 50, 49 / 50
                // = 0.
                case 0:  {
                    return createBindingGroupOne(component, view, localizedLayoutId, tag);
                }
                // Local ids 51 to 100 land here, for example id 51 gives 50 / 50 = 1 and id 59
                // gives 58 / 50 = 1; the table only reaches 59.
                case 1:  {
                    return createBindingGroupTwo(component, view, localizedLayoutId, tag);
                }
            }
        }
        // Reached for unknown layouts and for any group index without a case; a group method that
        // finds no matching case also yields null through its own return.
        return null;
    }
    /**
     * Variant for a layout inflated as several root views; it builds no binding and returns null
     * on every path, after the same untagged-view check the single-view method applies.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null at once, so views[0] below is never read from an
        // empty array.
        if(views == null || views.length == 0) {
            return null;
        }
        // Only the first view's tag is checked, and only when the layout is one of the 59 in
        // layoutIds.
        if(layoutIds.get(layoutId) > 0) {
            if(views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Both a known layout with a tagged first view and an unknown layout end here with null.
        return null;
    }
    /**
     * Reverse lookup from a root view's tag string to its R.layout id; 0 means the tag is null or
     * not one of the known tags.
     */
    @Override
    public int getLayoutId(String tag) {
        // A null tag returns 0 before the map is touched, so LayoutTagHolder is not initialised by
        // a call with a null tag.
        if (tag == null) {
            return 0;
        }
        // The first read of LayoutTagHolder.layoutTags triggers that class's static block, so the
        // map is built on first use rather than when this class loads.
        Integer tmpVal = LayoutTagHolder.layoutTags.get(tag);
        // The null check comes before unboxing the Integer, so an unknown tag gives 0 instead of a
        // NullPointerException.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Names of the binding variable ids, as the layouts' setVariable methods use them.
     */
    private static final String[] BR_NAMES = {"_all", "attachment", "bgInfo", "carInfo", "message",
            "clickListener", "data", "selected", "headWearInfo", "selected", "buyFlag", "cancelFlag",
            "magicInfo", "pageIndex", "prizeInfo", "roomInfo", "userInfo", "viewModel",
            "decorationItem", "visible"};

    /**
     * Turns a binding variable id into its name by indexing BR_NAMES; the id is used directly as
     * the array index.
     */
    @Override
    public String convertBrIdToString(int localId) {
        // Ids outside 0 to BR_NAMES.length - 1 give null, for example -1 or 20 with the 20 names
        // listed; 0 gives "_all" and 3 gives "carInfo".
        return localId >= 0 && localId < BR_NAMES.length ? BR_NAMES[localId] : null;
    }

    /**
     * Lists further mappers alongside this one; a new list with two fresh mapper objects is built
     * on each call.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        // Mapper from the androidx data binding library for its base adapters module, added first
        // in the list.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        // BindingMapper comes from the com.minevo.xchat_android_library package and is the second
        // entry.
        result.add(new BindingMapper());
        return result;
    }

    /**
     * Handles local ids 1 to 50; each case accepts only its one tag string, builds the binding
     * from the component and root view, and throws IllegalArgumentException when the tag differs.
     */
    private ViewDataBinding createBindingGroupOne(DataBindingComponent component, View view, int internalId, Object tag) {
        // The cases here must match the local ids put into layoutIds for ids 1 to 50; an id with
        // no case falls through to the null return.
        switch(internalId) {
            // Each case follows the same rule: the expected string is the receiver of equals, so a
            // tag that is not a String, such as an Integer, compares false and leads to the
            // exception rather than a ClassCastException.
            case 1:
                if ("layout/activity_add_info_0".equals(tag)) {
                    return new ProfileEditBindingImpl(component, view);
                }
                // The exception message names the layout and includes the tag that was received,
                // converted with string concatenation, so a non-String tag prints through its
                // toString.
                throw new IllegalArgumentException("The tag for activity_add_info is invalid. Received: " + tag);
            case 2:
                if ("layout/activity_add_music_list_0".equals(tag)) {
                    return new MusicBoxBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_add_music_list is invalid. Received: " + tag);
            case 3:
                if ("layout/activity_audiorecord_0".equals(tag)) {
                    return new VoiceRecordBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_audiorecord is invalid. Received: " + tag);
            case 4:
                if ("layout/activity_bills_0".equals(tag)) {
                    return new CalendarBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_bills is invalid. Received: " + tag);
            // Local id 5, activity_bills_gift, builds CalendarActivityBinding while id 4,
            // activity_bills, builds CalendarBinding; each layout has its own case, even for
            // related layouts.
            case 5:
                if ("layout/activity_bills_gift_0".equals(tag)) {
                    return new CalendarActivityBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_bills_gift is invalid. Received: " + tag);
            case 6:
                if ("layout/activity_chat_room_0".equals(tag)) {
                    return new RoomOfflineBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_chat_room is invalid. Received: " + tag);
            case 7:
                if ("layout/activity_decoration_store_0".equals(tag)) {
                    return new CarDetailBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_decoration_store is invalid. Received: " + tag);
            case 8:
                if ("layout/activity_forget_psw_0".equals(tag)) {
                    return new LoginActivityBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_forget_psw is invalid. Received: " + tag);
            case 9:
                if ("layout/activity_friend_black_list_manage_0".equals(tag)) {
                    return new BackListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_friend_black_list_manage is invalid. Received: " + tag);
            case 10:
                if ("layout/activity_invite_friend_0".equals(tag)) {
                    return new TitleBarCancelBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_invite_friend is invalid. Received: " + tag);
            case 11:
                if ("layout/activity_local_music_list_0".equals(tag)) {
                    return new ImageRecyclerBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_local_music_list is invalid. Received: " + tag);
            case 12:
                if ("layout/activity_login_0".equals(tag)) {
                    return new LoginBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
            case 13:
                if ("layout/activity_modify_pwd_0".equals(tag)) {
                    return new ModifyPasswordBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_modify_pwd is invalid. Received: " + tag);
            case 14:
                if ("layout/activity_my_decoration_0".equals(tag)) {
                    return new MagicTabBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_my_decoration is invalid. Received: " + tag);
            case 15:
                if ("layout/activity_public_chat_hall_ait_friends_0".equals(tag)) {
                    return new PublicChatHallBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_public_chat_hall_ait_friends is invalid. Received: " + tag);
            case 16:
                if ("layout/activity_public_chat_hall_search_friends_0".equals(tag)) {
                    return new SearchActivityBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_public_chat_hall_search_friends is invalid. Received: " + tag);
            case 17:
                if ("layout/activity_register_0".equals(tag)) {
                    return new LoginBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
            case 18:
                if ("layout/activity_room_setting_0".equals(tag)) {
                    return new RoomSettingsActivityBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_room_setting is invalid. Received: " + tag);
            case 19:
                if ("layout/activity_room_title_edit_0".equals(tag)) {
                    return new TitleEditBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_room_title_edit is invalid. Received: " + tag);
            case 20:
                if ("layout/activity_select_friend_0".equals(tag)) {
                    return new TitleIndicatorBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_select_friend is invalid. Received: " + tag);
            // activity_setting, local id 21, constructs SettingActivityBindingImpl; the class
            // built for an id is whatever this case names, not derived from the layout name.
            case 21:
                if ("layout/activity_setting_0".equals(tag)) {
                    return new SettingActivityBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
            case 22:
                if ("layout/activity_third_login_binder_0".equals(tag)) {
                    return new LoginBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_third_login_binder is invalid. Received: " + tag);
            case 23:
                if ("layout/activity_verify_phone_0".equals(tag)) {
                    return new LoginFormBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_verify_phone is invalid. Received: " + tag);
            case 24:
                if ("layout/activity_withdraw_bills_0".equals(tag)) {
                    return new TitleIndicatorPagerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_withdraw_bills is invalid. Received: " + tag);
            // The two bottom gift layouts, ids 25 and 26, each have their own tag string and build
            // different classes, GiftDialogBindingImpl2 and GiftDialogBindingImpl, so one cannot
            // stand in for the other.
            case 25:
                if ("layout/dialog_bottom_gift_0".equals(tag)) {
                    return new GiftDialogBindingImpl2(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_bottom_gift is invalid. Received: " + tag);
            case 26:
                if ("layout/dialog_bottom_gift_white_0".equals(tag)) {
                    return new GiftDialogBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_bottom_gift_white is invalid. Received: " + tag);
            case 27:
                if ("layout/dialog_buy_car_0".equals(tag)) {
                    return new CarDialogBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_buy_car is invalid. Received: " + tag);
            case 28:
                if ("layout/dialog_gift_all_service_0".equals(tag)) {
                    return new GiftNoticeBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_gift_all_service is invalid. Received: " + tag);
            // The three dialog_gift_all_service_level layouts follow the table's ordering in
            // layoutIds, so level_one is 29, level_three is 30 and level_two is 31; their cases
            // must follow the same ids.
            case 29:
                if ("layout/dialog_gift_all_service_level_one_0".equals(tag)) {
                    return new NobleGiftBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_gift_all_service_level_one is invalid. Received: " + tag);
            case 30:
                if ("layout/dialog_gift_all_service_level_three_0".equals(tag)) {
                    return new GiftBannerBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_gift_all_service_level_three is invalid. Received: " + tag);
            case 31:
                if ("layout/dialog_gift_all_service_level_two_0".equals(tag)) {
                    return new GiftRecordBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_gift_all_service_level_two is invalid. Received: " + tag);
            case 32:
                if ("layout/dialog_level_up_0".equals(tag)) {
                    return new LevelUpDialogBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_level_up is invalid. Received: " + tag);
            case 33:
                if ("layout/dialog_room_more_0".equals(tag)) {
                    return new ThemeMenuFragmentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_room_more is invalid. Received: " + tag);
            case 34:
                if ("layout/dialog_user_info_0".equals(tag)) {
                    return new UserDetailBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_user_info is invalid. Received: " + tag);
            case 35:
                if ("layout/fragment_av_room_game_0".equals(tag)) {
                    return new KtvRoomBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_av_room_game is invalid. Received: " + tag);
            case 36:
                if ("layout/fragment_box_help_0".equals(tag)) {
                    return new ImageContentBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_box_help is invalid. Received: " + tag);
            case 37:
                if ("layout/fragment_box_prize_0".equals(tag)) {
                    return new ListRefreshBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_box_prize is invalid. Received: " + tag);
            case 38:
                if ("layout/fragment_box_prize_record_0".equals(tag)) {
                    return new SegmentTabBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_box_prize_record is invalid. Received: " + tag);
            case 39:
                if ("layout/fragment_chatroom_game_main_0".equals(tag)) {
                    return new RoomItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_chatroom_game_main is invalid. Received: " + tag);
            case 40:
                if ("layout/fragment_me_0".equals(tag)) {
                    return new UserProfileBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_me is invalid. Received: " + tag);
            case 41:
                if ("layout/fragment_my_car_0".equals(tag)) {
                    return new StatusRecyclerBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_my_car is invalid. Received: " + tag);
            case 42:
                if ("layout/fragment_public_chat_hall_my_mesage_0".equals(tag)) {
                    return new IndicatorPagerBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_public_chat_hall_my_mesage is invalid. Received: " + tag);
            case 43:
                if ("layout/fragment_recycler_view_bind_no_bg_0".equals(tag)) {
                    return new RefreshListBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_recycler_view_bind_no_bg is invalid. Received: " + tag);
            case 44:
                if ("layout/fragment_rexylerview_bind_0".equals(tag)) {
                    return new StatusListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_rexylerview_bind is invalid. Received: " + tag);
            case 45:
                if ("layout/fragment_room_contribute_0".equals(tag)) {
                    return new TabPagerBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_room_contribute is invalid. Received: " + tag);
            case 46:
                if ("layout/fragment_room_contribute_tab_0".equals(tag)) {
                    return new SegmentPagerBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_room_contribute_tab is invalid. Received: " + tag);
            case 47:
                if ("layout/fragment_xrexylerview_0".equals(tag)) {
                    return new RefreshRecyclerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_xrexylerview is invalid. Received: " + tag);
            // item_bg at 48 builds BgInfoItemBindingImpl, while item_my_bg at 51 builds
            // BgInfoItemBinding in the other group method.
            case 48:
                if ("layout/item_bg_0".equals(tag)) {
                    return new BgInfoItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_bg is invalid. Received: " + tag);
            case 49:
                if ("layout/item_car_shop_0".equals(tag)) {
                    return new CarDetailBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_car_shop is invalid. Received: " + tag);
            // Highest id this method serves; id 51 goes to createBindingGroupTwo, so moving a
            // layout across the 50 boundary means moving its case to the other method.
            case 50:
                if ("layout/item_head_wear_0".equals(tag)) {
                    return new HeadWearItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_head_wear is invalid. Received: " + tag);
        }
        // Reached only for a local id with no case in this method; getDataBinder passes only ids 1
        // to 50 here.
        return null;
    }

    /**
     * Handles local ids 51 to 59 with the same tag-check-then-construct rule as
     * createBindingGroupOne; an untagged view never gets here because getDataBinder throws first.
     */
    private ViewDataBinding createBindingGroupTwo(DataBindingComponent component, View view, int internalId, Object tag) {
        // Any new local id from 60 to 100 needs its case added in this switch, since getDataBinder
        // sends that whole range here.
        switch(internalId) {
            // First id of this group; its tag and class must match entry 51 in layoutIds and the
            // item_my_bg key in LayoutTagHolder.
            case 51:
                if ("layout/item_my_bg_0".equals(tag)) {
                    return new BgInfoItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_my_bg is invalid. Received: " + tag);
            case 52:
                if ("layout/item_my_head_wear_0".equals(tag)) {
                    return new HeadWearItemBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for item_my_head_wear is invalid. Received: " + tag);
            case 53:
                if ("layout/item_room_theme_0".equals(tag)) {
                    return new ThemeItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_room_theme is invalid. Received: " + tag);
            // layout_home_notice builds FriendCircleBindingImpl; the pairing comes only from this
            // case, and a tag other than "layout/layout_home_notice_0" throws.
            case 54:
                if ("layout/layout_home_notice_0".equals(tag)) {
                    return new FriendCircleBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_home_notice is invalid. Received: " + tag);
            case 55:
                if ("layout/list_item_friend_0".equals(tag)) {
                    return new ItemUserInfoBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_friend is invalid. Received: " + tag);
            case 56:
                if ("layout/list_item_magic_wall_info_0".equals(tag)) {
                    return new MagicItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_magic_wall_info is invalid. Received: " + tag);
            case 57:
                if ("layout/list_item_price_0".equals(tag)) {
                    return new PrizeItemBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_price is invalid. Received: " + tag);
            case 58:
                if ("layout/list_item_price_record_0".equals(tag)) {
                    return new PrizeItemBinding3(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_price_record is invalid. Received: " + tag);
            // Last local id in the table, list_item_room_black; it builds UserInfoBinding once its
            // tag matches.
            case 59:
                if ("layout/list_item_room_black_0".equals(tag)) {
                    return new UserInfoBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_room_black is invalid. Received: " + tag);
        }
        // Returns null for a local id between 60 and 100 that has no case here.
        return null;
    }

    /**
     * Holds the tag-to-layout map in a nested class so that the JVM builds it when getLayoutId
     * first reads it, not when the outer class is loaded.
     */
    private static class LayoutTagHolder {
        /**
         * Key is the exact tag string checked in the two group methods, value is the R.layout id;
         * the table holds one entry for each of the 59 layouts in layoutIds.
         */
        final static HashMap<String, Integer> layoutTags = new HashMap<String, Integer>(59);
        static {
            // Each key has the form "layout/<layout name>_0", the same literal compared in the
            // matching case, so a tag accepted by getDataBinder also maps back here through
            // getLayoutId.
            layoutTags.put("layout/activity_add_info_0", R.layout.activity_add_info);
            layoutTags.put("layout/activity_add_music_list_0", R.layout.activity_add_music_list);
            layoutTags.put("layout/activity_audiorecord_0", R.layout.activity_audiorecord);
            layoutTags.put("layout/activity_bills_0", R.layout.activity_bills);
            layoutTags.put("layout/activity_bills_gift_0", R.layout.activity_bills_gift);
            layoutTags.put("layout/activity_chat_room_0", R.layout.activity_chat_room);
            layoutTags.put("layout/activity_decoration_store_0", R.layout.activity_decoration_store);
            layoutTags.put("layout/activity_forget_psw_0", R.layout.activity_forget_psw);
            layoutTags.put("layout/activity_friend_black_list_manage_0", R.layout.activity_friend_black_list_manage);
            layoutTags.put("layout/activity_invite_friend_0", R.layout.activity_invite_friend);
            layoutTags.put("layout/activity_local_music_list_0", R.layout.activity_local_music_list);
            layoutTags.put("layout/activity_login_0", R.layout.activity_login);
            layoutTags.put("layout/activity_modify_pwd_0", R.layout.activity_modify_pwd);
            layoutTags.put("layout/activity_my_decoration_0", R.layout.activity_my_decoration);
            layoutTags.put("layout/activity_public_chat_hall_ait_friends_0", R.layout.activity_public_chat_hall_ait_friends);
            layoutTags.put("layout/activity_public_chat_hall_search_friends_0", R.layout.activity_public_chat_hall_search_friends);
            layoutTags.put("layout/activity_register_0", R.layout.activity_register);
            layoutTags.put("layout/activity_room_setting_0", R.layout.activity_room_setting);
            layoutTags.put("layout/activity_room_title_edit_0", R.layout.activity_room_title_edit);
            layoutTags.put("layout/activity_select_friend_0", R.layout.activity_select_friend);
            layoutTags.put("layout/activity_setting_0", R.layout.activity_setting);
            layoutTags.put("layout/activity_third_login_binder_0", R.layout.activity_third_login_binder);
            layoutTags.put("layout/activity_verify_phone_0", R.layout.activity_verify_phone);
            layoutTags.put("layout/activity_withdraw_bills_0", R.layout.activity_withdraw_bills);
            layoutTags.put("layout/dialog_bottom_gift_0", R.layout.dialog_bottom_gift);
            layoutTags.put("layout/dialog_bottom_gift_white_0", R.layout.dialog_bottom_gift_white);
            layoutTags.put("layout/dialog_buy_car_0", R.layout.dialog_buy_car);
            layoutTags.put("layout/dialog_gift_all_service_0", R.layout.dialog_gift_all_service);
            layoutTags.put("layout/dialog_gift_all_service_level_one_0", R.layout.dialog_gift_all_service_level_one);
            layoutTags.put("layout/dialog_gift_all_service_level_three_0", R.layout.dialog_gift_all_service_level_three);
            layoutTags.put("layout/dialog_gift_all_service_level_two_0", R.layout.dialog_gift_all_service_level_two);
            layoutTags.put("layout/dialog_level_up_0", R.layout.dialog_level_up);
            layoutTags.put("layout/dialog_room_more_0", R.layout.dialog_room_more);
            layoutTags.put("layout/dialog_user_info_0", R.layout.dialog_user_info);
            layoutTags.put("layout/fragment_av_room_game_0", R.layout.fragment_av_room_game);
            layoutTags.put("layout/fragment_box_help_0", R.layout.fragment_box_help);
            layoutTags.put("layout/fragment_box_prize_0", R.layout.fragment_box_prize);
            layoutTags.put("layout/fragment_box_prize_record_0", R.layout.fragment_box_prize_record);
            layoutTags.put("layout/fragment_chatroom_game_main_0", R.layout.fragment_chatroom_game_main);
            layoutTags.put("layout/fragment_me_0", R.layout.fragment_me);
            layoutTags.put("layout/fragment_my_car_0", R.layout.fragment_my_car);
            layoutTags.put("layout/fragment_public_chat_hall_my_mesage_0", R.layout.fragment_public_chat_hall_my_mesage);
            layoutTags.put("layout/fragment_recycler_view_bind_no_bg_0", R.layout.fragment_recycler_view_bind_no_bg);
            layoutTags.put("layout/fragment_rexylerview_bind_0", R.layout.fragment_rexylerview_bind);
            layoutTags.put("layout/fragment_room_contribute_0", R.layout.fragment_room_contribute);
            layoutTags.put("layout/fragment_room_contribute_tab_0", R.layout.fragment_room_contribute_tab);
            layoutTags.put("layout/fragment_xrexylerview_0", R.layout.fragment_xrexylerview);
            layoutTags.put("layout/item_bg_0", R.layout.item_bg);
            layoutTags.put("layout/item_car_shop_0", R.layout.item_car_shop);
            layoutTags.put("layout/item_head_wear_0", R.layout.item_head_wear);
            // item_my_bg is the first layout served by createBindingGroupTwo, but this map has no
            // grouping; getLayoutId looks up all 59 tags in one map.
            layoutTags.put("layout/item_my_bg_0", R.layout.item_my_bg);
            layoutTags.put("layout/item_my_head_wear_0", R.layout.item_my_head_wear);
            layoutTags.put("layout/item_room_theme_0", R.layout.item_room_theme);
            layoutTags.put("layout/layout_home_notice_0", R.layout.layout_home_notice);
            layoutTags.put("layout/list_item_friend_0", R.layout.list_item_friend);
            layoutTags.put("layout/list_item_magic_wall_info_0", R.layout.list_item_magic_wall_info);
            layoutTags.put("layout/list_item_price_0", R.layout.list_item_price);
            layoutTags.put("layout/list_item_price_record_0", R.layout.list_item_price_record);
            // Last of the 59 entries; adding a layout means one line here, one in layoutIds and
            // one case in the right group method, with the same tag string in both places.
            layoutTags.put("layout/list_item_room_black_0", R.layout.list_item_room_black);
        }
    }
}
