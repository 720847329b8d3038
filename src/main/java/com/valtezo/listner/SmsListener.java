/*
 * Callback for SmsReceiver, which passes on only the digits of a received message.
 */
package com.valtezo.listner;

public interface SmsListener {
    public void messageReceived(String messageText);
}
