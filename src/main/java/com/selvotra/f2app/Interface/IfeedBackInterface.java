/*
 * Callback pair: success passes an object, failure a message.
 */
package com.selvotra.f2app.Interface;

public interface IfeedBackInterface {
    public void suggestAndFeedBackOnSuccess(Object object);
    public void suggestAndFeedBackOnFailed(String msg);
}
