/*
 * Injection entry point that inject() casts the activity component to.
 */
package com.pelmelio.ui.home;

public interface NoticeActivityComponent {
    void injectNoticeActivity(NoticeActivity noticeActivity);
}
