// Stand-in for the Unity engine's UnityPlayer: a view holding the render surface, whose surface callbacks reach P,
// and UnitySendMessage, which prints and records what the game would receive.
package com.unity3d.player;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer extends FrameLayout {
    /** Every message sent to the game, as {gameObject, method, message}. */
    public static final List<String[]> messages = new CopyOnWriteArrayList<>();
    /** The surface the engine would draw on; null while there is none. */
    public Surface glDisplay;
    public int surfaceChangedEvents;

    public UnityPlayer(Context context) {
        super(context);
        Q q = new Q(new SurfaceView(context), this, new w(context));
        addView(q.a);
        q.a.getHolder().addCallback(new P(q));
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + "." + method + " " + message);
        messages.add(new String[] {gameObject, method, message});
    }

    void updateGLDisplay(int display, Surface surface) {
        glDisplay = surface;
    }

    void sendSurfaceChangedEvent() {
        surfaceChangedEvents++;
    }
}
