/*
 * An abstract base that gathers every interface the activity component must meet: the per-screen
 * injection interfaces, the entry points used to get the fragment builder and the view-model
 * factory, and the activity and generated-component markers. ActivityComponentImpl extends it and
 * supplies all the methods. The base adds only an empty constructor.
 */
package com.pelmelio.app;

import com.pelmelio.ui.MainActivityComponent;
import com.pelmelio.ui.home.NoticeActivityComponent;
import com.pelmelio.ui.mine.InviteActivityComponent;
import com.pelmelio.ui.mine.OrderListComponent;
import com.pelmelio.ui.mine.ReleaseRecordComponent;
import com.pelmelio.ui.mine.TicketComponent;
import com.pelmelio.ui.mine.TicketMsgComponent;
import com.pelmelio.ui.mine.TrafficLogComponent;
import com.pelmelio.ui.node.NodeActivityComponent;
import com.pelmelio.ui.shop.OrderDetailActivityComponent;
import com.pelmelio.ui.shop.PlanConfigActivityComponent;

public abstract class ActivityInjector implements MainActivityComponent, NoticeActivityComponent,
    InviteActivityComponent, OrderListComponent, ReleaseRecordComponent, TicketComponent,
    TicketMsgComponent, TrafficLogComponent, dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint, NodeActivityComponent, OrderDetailActivityComponent,
    PlanConfigActivityComponent, dagger.hilt.android.components.ActivityComponent, dagger.hilt.internal.GeneratedComponent {
  public ActivityInjector() {
  }
}
