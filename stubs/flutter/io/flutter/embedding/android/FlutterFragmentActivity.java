// Stand-in for the Flutter engine (io.flutter.embedding.android): there is no Flutter engine here, so
// the Flutter host screen is a plain FragmentActivity. getBinaryMessenger() (stand-in only) gives the
// activity's LocalBinaryMessenger, on which the app's channels are registered and sent.
package io.flutter.embedding.android;

import androidx.fragment.app.FragmentActivity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.LocalBinaryMessenger;

public class FlutterFragmentActivity extends FragmentActivity {

    private final BinaryMessenger binaryMessenger = new LocalBinaryMessenger();

    public BinaryMessenger getBinaryMessenger() {
        return binaryMessenger;
    }
}
