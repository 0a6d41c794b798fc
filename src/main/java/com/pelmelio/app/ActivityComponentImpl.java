/*
 * A per-activity component that fills each supported screen's adapter fields with new objects and
 * hands out fragment builders and view-model factories tied to the same parents. Each inject call
 * creates new instances and caches nothing, so injecting the same activity twice gives it new
 * adapters. The singleton and retained components pass down unchanged, so child fragment and
 * view-model components share the app-wide and retained state.
 */
package com.pelmelio.app;

import android.app.Activity;

import com.google.common.collect.ImmutableMap;
import com.pelmelio.ui.MainActivity;
import com.pelmelio.ui.home.HomeFragment;
import com.pelmelio.ui.home.NoticeActivity;
import com.pelmelio.ui.home.NoticeAdapter;
import com.pelmelio.ui.mine.InviteActivity;
import com.pelmelio.ui.mine.InviteAdapter;
import com.pelmelio.ui.mine.MineFragment;
import com.pelmelio.ui.mine.OrderListActivity;
import com.pelmelio.ui.mine.OrderListAdapter;
import com.pelmelio.ui.mine.ReleaseRecordActivity;
import com.pelmelio.ui.mine.ReleaseRecordAdapter;
import com.pelmelio.ui.mine.TicketActivity;
import com.pelmelio.ui.mine.TicketAdapter;
import com.pelmelio.ui.mine.TicketMsgActivity;
import com.pelmelio.ui.mine.TicketMsgAdapter;
import com.pelmelio.ui.mine.TrafficLogActivity;
import com.pelmelio.ui.mine.TrafficLogAdapter;
import com.pelmelio.ui.shop.OrderDetailActivity;
import com.pelmelio.ui.shop.PayCycleAdapter;
import com.pelmelio.ui.shop.PaymentAdapter;
import com.pelmelio.ui.shop.PlanConfigActivity;
import com.pelmelio.ui.shop.ShopAdapter;
import com.pelmelio.ui.shop.ShopDetailAdapter;
import com.pelmelio.ui.shop.ShopFragment;

public final class ActivityComponentImpl extends ActivityInjector {
  public final SingletonComponentImpl singletonComponent;

  public final ActivityRetainedComponentImpl activityRetainedComponent;

  /**
   * Self-reference handed to fragment builders, which reach the Activity and the parent components
   * through it.
   */
  public final ActivityComponentImpl activityComponent = this;

  /**
   * FragmentComponentImpl reads this to build a NodeListAdapter for the host screen.
   */
  public final Activity activity;

  public ActivityComponentImpl(SingletonComponentImpl singletonComponent,
      ActivityRetainedComponentImpl activityRetainedComponent, Activity activityParam) {
    this.singletonComponent = singletonComponent;
    this.activityRetainedComponent = activityRetainedComponent;
    this.activity = activityParam;

  }

  @Override
  public dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    // Uses an empty class map, so the factory is built with no keyed view-model classes; each call
    // also creates a new view-model builder over the shared singleton and retained components.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ImmutableMap.<Class<?>, Boolean>of(), new ViewModelComponentBuilderImpl(singletonComponent, activityRetainedComponent));
  }

  @Override
  public dagger.hilt.android.internal.builders.FragmentComponentBuilder fragmentComponentBuilder() {
    // Returns a new builder on each call; the caller must give it a fragment before build().
    return new FragmentComponentBuilderImpl(singletonComponent, activityRetainedComponent, activityComponent);
  }

  @Override
  public void injectOrderListActivity(OrderListActivity orderListActivity) {
    // Each of these methods sets only the adapter fields named here, and nothing else on the
    // activity.
    orderListActivity.rvAdapter = new OrderListAdapter();
  }

  @Override
  public void injectInviteActivity(InviteActivity inviteActivity) {
    inviteActivity.rvAdapter = new InviteAdapter();
  }

  @Override
  public void injectMainActivity(MainActivity mainActivity) {
    // MainActivity gets three new fragments. ShopFragment's two adapters are filled here directly;
    // if FragmentComponentImpl.inject(ShopFragment) also runs later, it replaces them with new
    // ones of the same types.
    mainActivity.mHomeFragment = new HomeFragment();
    ShopFragment shopFragment = new ShopFragment();
    shopFragment.rvAdapter = new ShopAdapter();
    shopFragment.mShopDetailAdapter = new ShopDetailAdapter();
    mainActivity.mShopFragment = shopFragment;
    mainActivity.mMineFragment = new MineFragment();
  }

  @Override
  public void injectNoticeActivity(NoticeActivity noticeActivity) {
    noticeActivity.rvAdapter = new NoticeAdapter();
  }

  @Override
  public void injectReleaseRecordActivity(ReleaseRecordActivity releaseRecordActivity) {
    releaseRecordActivity.rvAdapter = new ReleaseRecordAdapter();
  }

  /**
   * The no-argument variant has an empty body and sets nothing.
   */
  @Override
  public void inject() {
  }

  @Override
  public void injectTicketActivity(TicketActivity ticketActivity) {
    ticketActivity.rvAdapter = new TicketAdapter();
  }

  @Override
  public void inject(PlanConfigActivity planConfigActivity) {
    // This screen gets two adapters: a ShopDetailAdapter and a PayCycleAdapter for its list.
    planConfigActivity.mShopDetailAdapter = new ShopDetailAdapter();
    planConfigActivity.rvAdapter = new PayCycleAdapter();
  }

  @Override
  public void injectTrafficLogActivity(TrafficLogActivity trafficLogActivity) {
    trafficLogActivity.rvAdapter = new TrafficLogAdapter();
  }

  @Override
  public void inject(OrderDetailActivity orderDetailActivity) {
    // Here the order detail list adapter is a PaymentAdapter.
    orderDetailActivity.rvAdapter = new PaymentAdapter();
  }

  @Override
  public void injectTicketMsgActivity(TicketMsgActivity ticketMsgActivity) {
    ticketMsgActivity.rvAdapter = new TicketMsgAdapter();
  }
}
