/*
 * Stand-in for the com.lql.cptr refresh handler, which no registry serves: told when a refresh
 * begins.
 */
package com.lql.cptr;

public abstract class PtrDefaultHandler {

    public abstract void onRefreshBegin(PtrFrameLayout frame);
}
