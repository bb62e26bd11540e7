/*
 * Counters for a block transfer, shared by the update activity, the progress loop and the
 * elapsed-time task.
 */
package com.quademex.autobot.oad;

import android.util.Log;

class TransferState
{
    final FwUpdateActivity activity;
    int blockCounter;
    short currentBlock;
    // Total blocks to send
    short blockCount;
    // Number of ms elapsed
    int elapsedMillis;

    TransferState(FwUpdateActivity act)
    {
        activity = act;
        blockCounter = 0;
        currentBlock = 0;
        blockCount = 0;
        elapsedMillis = 0;
    }

    void computeBlockCount()
    {
        // The counters are reset together with the count.
        blockCounter = 0;
        currentBlock = 0;
        elapsedMillis = 0;
        // a negative length is the unsigned 16-bit value read as signed
        if(activity.localHeader.headerLength<0) {
        	// A length of -4096 gives (65536 - 4096) / 4 = 15360 blocks, while a length of 800
        	// takes the other branch and gives 200.
        	blockCount = (short) ((65536 - -activity.localHeader.headerLength) / 4);
        }else{
        	blockCount = (short) ((activity.localHeader.headerLength) / 4);
        }
        Log.d(FwUpdateActivity.TAG, "nBlock : "+blockCount);
    }
}
