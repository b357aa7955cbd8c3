/*
 * Reads an HTTP response body fully into a byte array for the upload client, returning it as
 * Object because the class implements the raw ResponseHandler type.
 */
package com.quasator.upload;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

final class ByteArrayResponseHandler
implements ResponseHandler
{

    final UploadClient owner;

    ByteArrayResponseHandler(UploadClient client)
    {
        owner = client;
    }

    /**
     * EntityUtils consumes the entity's stream, so the body can be read only once.
     */
    public final Object handleResponse(HttpResponse response) throws IOException
    {
        HttpEntity entity = response.getEntity();
        // Responses without a body yield null instead of an empty array
        return entity != null ? EntityUtils.toByteArray(entity) : null;
    }
}
