// Stand-in for Firebase Instance ID (a Google service): the device's token.
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}
