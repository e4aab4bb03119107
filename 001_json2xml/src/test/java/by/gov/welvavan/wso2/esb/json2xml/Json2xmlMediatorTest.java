/*
 * Checks that the JSON-to-XML mediator reads the JSON payload from an Axis2 context, writes XML
 * text to the custom.xml_out property and returns true, and that input which is not JSON fails
 * with a RuntimeException.
 */
package by.gov.welvavan.wso2.esb.json2xml;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.apache.synapse.MessageContext;
import org.apache.synapse.commons.json.JsonUtil;
import org.apache.synapse.core.axis2.Axis2MessageContext;
import org.junit.Test;

public class Json2xmlMediatorTest {

    /**
     * Attaches the JSON as a UTF-8 stream under JsonUtil.JSON_PAYLOAD, where the payload is read
     * from, and passes null for the two other Axis2MessageContext constructor arguments.
     */
    private static MessageContext request(String json) {
        org.apache.axis2.context.MessageContext axis2Context = new org.apache.axis2.context.MessageContext();
        axis2Context.setProperty(JsonUtil.JSON_PAYLOAD, new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
        return new Axis2MessageContext(axis2Context, null, null);
    }

    @Test
    public void convertsRequestToXml() {
        MessageContext mc = request("{\"Application\":{\"transports\":{\"car\":\"BMW\"},"
                + "\"documents\":[{\"format\":\"application/pdf\",\"date\":\"2024-03-05\"},{\"format\":\"xml\"}],"
                + "\"customers\":{\"customer\":{\"documents\":[{\"format\":\"image/png\"}]}}}}");

        assertTrue(new Json2xmlMediator().mediate(mc));

        String xml = (String) mc.getProperty("custom.xml_out");
        assertTrue(xml, xml.startsWith("<Application>") && xml.endsWith("</Application>"));
        // Expected rewrites: date 2024-03-05 becomes 05.03.2024, format application/pdf keeps only
        // pdf, image/png keeps png, xml stays xml, and sections absent from the input, such as
        // checkpoints and payment, still appear empty.
        for (String part : new String[] {"<date>05.03.2024</date>", "<format>pdf</format>", "<format>xml</format>",
                "<format>png</format>", "<transports><car>BMW</car></transports>", "<checkpoints></checkpoints>",
                "<payment><documents><doc></doc></documents></payment>", "<childrens></childrens>"}) {
            assertTrue(xml + " lacks " + part, xml.contains(part));
        }
    }

    @Test
    public void rejectsPayloadThatIsNotJson() {
        RuntimeException e = assertThrows(RuntimeException.class, () -> new Json2xmlMediator().mediate(request("not json")));
        assertTrue(e.getMessage().startsWith("Error while convert json to map"));
    }
}
