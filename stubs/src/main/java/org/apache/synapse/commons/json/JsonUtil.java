/*
 * Stand-in for the ESB's own org.apache.synapse.commons.json.JsonUtil, which no reachable
 * registry serves. It reads the JSON payload that the host attached to the Axis2 message context.
 */
package org.apache.synapse.commons.json;

import java.io.IOException;
import java.io.InputStream;

import org.apache.axis2.context.MessageContext;
import org.apache.commons.io.IOUtils;

public class JsonUtil {

    /** Axis2 message context property under which the host attaches the payload as an InputStream. */
    public static final String JSON_PAYLOAD = "JSON_PAYLOAD";

    public static String jsonPayloadToString(MessageContext messageContext) {
        try {
            return IOUtils.toString((InputStream) messageContext.getProperty(JSON_PAYLOAD), "UTF-8");
        } catch (IOException e) {
            throw new RuntimeException("Error while reading json payload " + e);
        }
    }
}
