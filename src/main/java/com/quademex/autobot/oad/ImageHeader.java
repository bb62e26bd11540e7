/*
 * Plain holder for an image header. FwUpdateStatusReceiver fills the device copy, deriving
 * headerType 'A' or 'B' from the version's low bit.
 */
package com.quademex.autobot.oad;

class ImageHeader
{
    final FwUpdateActivity activity;
    // image length, used to compute the number of blocks
    short headerLength;
    // oad version  ;  image type A or B
    short headerVersion;
    Character headerType;
    byte headerData[];

    ImageHeader(FwUpdateActivity act)
    {
        activity = act;
        headerData = new byte[4];
    }
}
