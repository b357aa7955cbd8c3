/*
 * Hosts two swipeable tabs, received messages and the user's contacts, under a TabPageIndicator
 * with a title chosen by the user's role. The fragments for both tabs are created together with
 * the activity. A red-circle unread badge can be added to the first tab through setUnReadCount and
 * then decreased through onSetReaded. The badge exists only after a positive unread count has been
 * set, and both methods rely on the indicator bound in getContentView.
 */
package com.core.safe_edu.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.core.safe_edu.R;
import com.core.safe_edu.model.UserInfo;
import com.core.safe_edu.ui.fragment.MessageListFragment;
import com.core.safe_edu.ui.fragment.UserLinkManListFragment;
import com.viewpagerindicator.TabPageIndicator;

/**
 * 通知管理
 */
public class NotificationManagerActivity extends TitleActivity {

    /**
     * Stays null until setUnReadCount receives a positive count; onSetReaded treats null as "no
     * badge" and does nothing.
     */
    TextView countView = null;
    private static final String[] CONTENT = new String[]{"收到的消息", "我的联系人"};

    class GoogleMusicAdapter extends FragmentPagerAdapter {
        public GoogleMusicAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Tab fragments come from the frags field below. Field initializers run at
            // construction, so it is filled before onCreate builds the pager.
            return frags[position % frags.length];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return CONTENT[position % CONTENT.length];
        }

        @Override
        public int getCount() {
            return CONTENT.length;
        }
    }

    TabPageIndicator indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        UserInfo user = AccountManager.get().getUserInfo();
        // Students and teachers get the "家校通" title; any other role, or no logged-in user, gets
        // "通知/公告".
        if(user != null && (user.isStudent() || user.isTeacher())){
        	setTitleValue("家校通");
        }else{
        	setTitleValue("通知/公告");
        }
     
    }

    /**
     * 标记已读
     */
    public void onSetReaded(int nReadCount) {
        // Subtracts the read count from the number shown on the badge. For example, a badge of "5"
        // with 2 read shows "3". With 7 read the value is clamped to 0 and the badge is hidden,
        // but its text is still set to "0".
        if (countView != null) {
            String value = countView.getText().toString();
            int intValue = Integer.parseInt(value);
            intValue = intValue - nReadCount;
            if (intValue <= 0) {
                intValue = 0;
                countView.setVisibility(View.GONE);
            }

            countView.setText(String.valueOf(intValue));
        }
    }

    @Override
    public View getContentView() {

        View v = inflateView(R.layout.notificationmanager);
        FragmentPagerAdapter adapter = new GoogleMusicAdapter(getSupportFragmentManager());
        ViewPager pager = (ViewPager) v.findViewById(R.id.pager);
        pager.setAdapter(adapter);
        indicator = (TabPageIndicator) v.findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        indicator.setTabBackDrawble(R.drawable.notificationmanager_indicator);

        return v;

    }

    /**
     * 设置未读消息数目
     */
    public void setUnReadCount(int unReadCount) {
        // Zero or negative counts add nothing, which leaves countView null. The indicator is
        // assigned in getContentView, so this must run after onCreate.
        if (unReadCount > 0) {
            countView = new TextView(this);
            countView.setGravity(Gravity.CENTER);
            countView.setBackgroundResource(R.drawable.circle);
            countView.setTextColor(Color.WHITE);
            countView.setText(String.valueOf(unReadCount));
            indicator.addViewInTab(0, countView);
        }
    }

    /**
     * 切换的不同选项卡
     */
    Fragment[] frags = new Fragment[]{new MessageListFragment(), new UserLinkManListFragment()};

    @Override
    public void refresh() {

    }

}
