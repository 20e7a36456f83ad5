package com.ebay.app.contactPoster.models;

import app.api.proxy.Mapper;

/**
 * Maps a raw reply attachment response to its attachment id.
 */
 public class CapiRawMelmeTecAttachmentMapper implements Mapper<String, RawMelmeTecAttachmentResponse> {


    /*
     *  Transform a raw attachment id response into a simple String
     *
     *  @param raw -RawMelmeTecAttachmentResponse
     *  @return String
     */
    @Override
    public String mapFromRaw(RawMelmeTecAttachmentResponse raw) {
        // If no raw object then nothing to do.
        if (raw == null) {
            return null;
        }

        // Returns the parsed id as is. This mapper adds no checks or defaults.
        return raw.getAttachmentId();
    }
}
