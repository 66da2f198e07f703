package com.ibm.ims.correlator.util;

import com.ibm.ims.correlator.CorrelatorEntry;
import com.ibm.ims.correlator.CorrelatorPackage;
import com.ibm.ims.correlator.CorrelatorProperties;
import com.ibm.ims.correlator.DocumentRoot;
import com.ibm.ims.correlator.FileProperties;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * The <b>Adapter Factory</b> for the model.
 * It provides an adapter <code>createXXX</code> method for each class of the model. <!-- end-user-doc -->
 * 
 * @see com.ibm.ims.correlator.CorrelatorPackage
 * @generated
 */
public class CorrelatorAdapterFactory extends AdapterFactoryImpl
{
	/**
	 * The cached model package <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @generated
	 */
	protected static CorrelatorPackage modelPackage;

	/**
	 * Creates an instance of the adapter factory. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public CorrelatorAdapterFactory()
	{
		if (modelPackage == null)
		{
			modelPackage = CorrelatorPackage.eINSTANCE;
		}
	}

	/**
	 * Returns whether this factory is applicable for the type of the
	 * object. <!-- begin-user-doc --> This implementation returns
	 * <code>true</code> if the object is either the model's package
	 * or is an instance object of the model. <!-- end-user-doc -->
	 * 
	 * @return whether this factory is applicable for the type of the
	 *         object.
	 * @generated
	 */
	public boolean isFactoryForType(Object object)
	{
		if (object == modelPackage)
		{
			return true;
		}
		if (object instanceof EObject)
		{
			return ((EObject) object).eClass().getEPackage() == modelPackage;
		}
		return false;
	}

	/**
	 * The switch that delegates to the <code>createXXX</code> methods.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	protected CorrelatorSwitch<Adapter> modelSwitch =
		new CorrelatorSwitch<Adapter>()
		{
			@Override
			public Adapter caseCorrelatorEntry(CorrelatorEntry object)
			{
				return createCorrelatorEntryAdapter();
			}

			@Override
			public Adapter caseCorrelatorProperties(CorrelatorProperties object)
			{
				return createCorrelatorPropertiesAdapter();
			}

			@Override
			public Adapter caseDocumentRoot(DocumentRoot object)
			{
				return createDocumentRootAdapter();
			}

			@Override
			public Adapter caseFileProperties(FileProperties object)
			{
				return createFilePropertiesAdapter();
			}

			@Override
			public Adapter defaultCase(EObject object)
			{
				return createEObjectAdapter();
			}
		};

	/**
	 * Creates an adapter for the <code>target</code>. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param target
	 *            the object to adapt.
	 * @return the adapter for the <code>target</code>.
	 * @generated
	 */
	public Adapter createAdapter(Notifier target)
	{
		return modelSwitch.doSwitch((EObject) target);
	}

	/**
	 * Creates a new adapter for an object of class
	 * '{@link com.ibm.ims.correlator.CorrelatorEntry <em>Entry</em>}'. <!--
	 * begin-user-doc --> This default implementation returns null so
	 * that we can easily ignore cases; it's useful to ignore a case
	 * when inheritance will catch all the cases anyway. <!--
	 * end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.ims.correlator.CorrelatorEntry
	 * @generated
	 */
	public Adapter createCorrelatorEntryAdapter()
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class
	 * '{@link com.ibm.ims.correlator.CorrelatorProperties <em>Properties</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns
	 * null so that we can easily ignore cases; it's useful to ignore
	 * a case when inheritance will catch all the cases anyway. <!--
	 * end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.ims.correlator.CorrelatorProperties
	 * @generated
	 */
	public Adapter createCorrelatorPropertiesAdapter()
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class
	 * '{@link com.ibm.ims.correlator.DocumentRoot <em>Document Root</em>}'. <!--
	 * begin-user-doc --> This default implementation returns null so
	 * that we can easily ignore cases; it's useful to ignore a case
	 * when inheritance will catch all the cases anyway. <!--
	 * end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.ims.correlator.DocumentRoot
	 * @generated
	 */
	public Adapter createDocumentRootAdapter()
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class
	 * '{@link com.ibm.ims.correlator.FileProperties <em>File Properties</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns
	 * null so that we can easily ignore cases; it's useful to ignore
	 * a case when inheritance will catch all the cases anyway. <!--
	 * end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.ims.correlator.FileProperties
	 * @generated
	 */
	public Adapter createFilePropertiesAdapter()
	{
		return null;
	}

	/**
	 * Creates a new adapter for the default case. <!--
	 * begin-user-doc --> This default implementation returns null.
	 * <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @generated
	 */
	public Adapter createEObjectAdapter()
	{
		return null;
	}

}
