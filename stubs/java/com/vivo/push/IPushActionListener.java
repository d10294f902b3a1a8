// Stand-in for vivo push's IPushActionListener (the vivo push SDK is not served and needs the vivo ROM's service).
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
