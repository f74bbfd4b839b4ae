package com.wellaren.event;

/**
 * An activity result that comes back to the sign-in screens, posted on EventBus.
 */
public final class ConnectionEvent {
	public final int requestCode;
	public final int resultCode;

	public ConnectionEvent(int requestCode, int resultCode) {
		this.requestCode = requestCode;
		this.resultCode = resultCode;
	}
}
