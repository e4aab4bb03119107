package by.gov.welvavan.wso2.esb.uuid;

import java.util.UUID;

import org.apache.synapse.MessageContext;
import org.apache.synapse.mediators.AbstractMediator;

/**
 * Mediator that stores a random UUID in the message context.
 */
public class UuidMediator extends AbstractMediator {
	public static final String CUSTOM_UUID = "custom.uuid";

	public boolean mediate(MessageContext messageContext) {
		// Each call makes a new UUID, replacing any earlier property value.
		String uuid = UUID.randomUUID().toString();
		
		// put UUID to 'custom.uuid' property
		messageContext.setProperty(CUSTOM_UUID, uuid);
		// Returning true lets the sequence continue to the next mediator.
		return true;
	}
}
