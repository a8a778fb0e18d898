/*
 * Wraps the instruction view for shifting into a platform, returned unchanged by getInstruction.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.PlatformShiftInstructionView;

/**
 * 获取转入平台说明返回
 */
public class GetPlatformShiftInstructionResponse {

    private PlatformShiftInstructionView instruction;
    
    public PlatformShiftInstructionView getInstruction() {
        return instruction;
    }
}
