/*
 * Checks that the UUID mediator returns true, stores a UUID string in custom.uuid and stores a
 * different one on a second call with the same context.
 */
package by.gov.welvavan.wso2.esb.uuid;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.UUID;

import org.apache.synapse.MessageContext;
import org.apache.synapse.core.axis2.Axis2MessageContext;
import org.junit.Test;

public class UuidMediatorTest {

    @Test
    public void eachCallSetsANewUuid() {
        MessageContext mc = new Axis2MessageContext(new org.apache.axis2.context.MessageContext(), null, null);
        UuidMediator mediator = new UuidMediator();

        assertTrue(mediator.mediate(mc));
        // UUID.fromString throws on text not in UUID form, so parsing also checks the format.
        UUID first = UUID.fromString((String) mc.getProperty("custom.uuid"));
        mediator.mediate(mc);
        assertNotEquals(first, UUID.fromString((String) mc.getProperty("custom.uuid")));
    }
}
