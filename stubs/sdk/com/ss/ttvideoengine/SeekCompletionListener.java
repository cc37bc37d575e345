// Stand-in for the video engine SDK's SeekCompletionListener (com.ss.ttvideoengine), which Maven Central does not serve.
package com.ss.ttvideoengine;

public interface SeekCompletionListener {
    void onCompletion(boolean success);
}
