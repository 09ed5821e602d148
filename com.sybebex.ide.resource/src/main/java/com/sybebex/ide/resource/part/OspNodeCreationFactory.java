package com.sybebex.ide.resource.part;

import org.eclipse.gef.requests.CreationFactory;

/**
 * Creation factory of a palette entry or a dropped template: the model class of the control.
 */
public class OspNodeCreationFactory implements CreationFactory {

	private final Class<?> type;

	public OspNodeCreationFactory(Class<?> type) {
		this.type = type;
	}

	public Object getNewObject() {
		try {
			return type.getConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}

	public Object getObjectType() {
		return type;
	}
}
