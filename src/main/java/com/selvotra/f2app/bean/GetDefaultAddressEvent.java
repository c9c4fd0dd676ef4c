package com.selvotra.f2app.bean;

/**
 * EventBus event: the addresses changed, so the shop reloads the default address.
 */
public class GetDefaultAddressEvent {

    private String message;

    public GetDefaultAddressEvent(String message) {
        this.message = message;
    }
}
