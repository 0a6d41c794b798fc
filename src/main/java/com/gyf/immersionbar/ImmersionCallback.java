package com.gyf.immersionbar;

/**
 * <p>Title: ImmersionCallback</p>
 */

public interface ImmersionCallback {

    /**
     * 回调
     */
    void execute();

}
