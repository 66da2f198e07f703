/*
 * Stand-in for the property group API of the import/discovery tooling framework (not served by any registry): 
 * the properties of a Java bean: the group creates one instance of the bean class, and each read/write bean
 * property is a property of the group that reads and writes that instance.
 */
package com.ibm.propertygroup.spi;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class JavaBeanPropertyGroup extends BasePropertyGroup {

	private final Object beanInstance;

	public JavaBeanPropertyGroup(Class<?> beanClass, String name) throws CoreException {
		super(name, name, beanClass.getName());
		try {
			beanInstance = beanClass.getDeclaredConstructor().newInstance();
			BeanInfo info = Introspector.getBeanInfo(beanClass, Object.class);
			for (PropertyDescriptor p : info.getPropertyDescriptors()) {
				if (p.getReadMethod() != null && p.getWriteMethod() != null) {
					addProperty(new JavaBeanPropertyDescriptor(p));
				}
			}
		} catch (CoreException e) {
			throw e;
		} catch (Exception e) {
			throw new CoreException(new Status(IStatus.ERROR, "com.ibm.propertygroup",
					"cannot make properties of " + beanClass.getName(), e));
		}
	}

	public class JavaBeanPropertyDescriptor extends BasePropertyDescriptor {

		private final PropertyDescriptor property;

		JavaBeanPropertyDescriptor(PropertyDescriptor property) throws CoreException {
			super(property.getName(), property.getDisplayName(), property.getShortDescription(),
					property.getPropertyType());
			this.property = property;
		}

		/** The bean instance whose property this is, shared by all properties of the group. */
		public Object getBeanInstance() {
			return beanInstance;
		}

		public Object getValue() {
			try {
				return property.getReadMethod().invoke(beanInstance);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		public void setValue(Object value) {
			try {
				property.getWriteMethod().invoke(beanInstance, value);
			} catch (Exception e) {
				throw new IllegalArgumentException(e);
			}
		}
	}
}
