/*
 * Common base letting Segment and MediaImage entries report a type and a segment id.
 */
package com.quademex.autobot.bean;

import java.io.Serializable;

public abstract class TimeLine implements Serializable{
    
    private static final long serialVersionUID = -1699632619323794032L;

    public abstract int getType();
    
    public abstract int getSegmentId();
}
