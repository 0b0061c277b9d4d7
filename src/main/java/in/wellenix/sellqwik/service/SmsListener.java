/*
 * Callback that receives the code taken from an incoming SMS.
 */
package in.wellenix.sellqwik.service;

public interface SmsListener {
    public void messageReceived(String messageText);
}
