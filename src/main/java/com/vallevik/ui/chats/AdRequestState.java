package com.vallevik.ui.chats;

/**
 * Indicates the state of an ad request
 */
enum AdRequestState {
	/**
	 * A request has been sent
	 */
	REQUEST_SENT,
	/**
	 * A request has not been sent
	 */
	REQUEST_NOT_SENT,
	/**
	 * The request should be tried again
	 */
	TRY_AGAIN
}
