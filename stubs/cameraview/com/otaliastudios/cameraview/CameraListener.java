// Stand-in for CameraView 1.x (com.otaliastudios.cameraview): the listener the app subclasses.
package com.otaliastudios.cameraview;

public abstract class CameraListener {
    public void onPictureTaken(byte[] jpeg) {
    }
}
