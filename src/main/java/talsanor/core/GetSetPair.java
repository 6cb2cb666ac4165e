package talsanor.core;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A utility class for finding the get and set method pairs of an object.
 */
public class GetSetPair {
	
	/**
	 * The name of the property that this <code>GetSetPair</code> involves.
	 */
	public String propertyName;
	
	/**
	 * The getter method of this <code>GetSetPair</code>.
	 */
	public Method getMethod = null;
	
	/**
	 * The setter method of this <code>GetSetPair</code>.
	 */
	public Method setMethod = null;
	
	/**
	 * Constructs a <code>GetSetPair</code>.
	 */
	public GetSetPair( String propertyName, Method getMethod, Method setMethod ) {
		this.propertyName = propertyName;
		this.getMethod = getMethod;
		this.setMethod = setMethod;
	}
	
	public String toString() {
		return "GetSet Property: " + propertyName;
	}
	
	/**
	 * Returns an array of <code>GetSetPair</code>s for the given class.
	 * Only public methods declared by a <code>GetSetAble</code> type are considered,
	 * and a pair is only returned if the getter's return type matches the setter's parameter type.
	 * @param classToCheck means the class that you want to find get set pairs for
	 */
	public static GetSetPair[] findGetSetPairs( Class classToCheck ) {
		java.lang.reflect.Method[] methods = classToCheck.getMethods();
		ArrayList allGoodMethods = new ArrayList();
		for ( int i = 0; i < methods.length; i++ ) {
			Class declaringClass = methods[i].getDeclaringClass();
			if ( ( getSetAbleClass == null ? getSetAbleClass = classForName("talsanor.core.GetSetAble") : getSetAbleClass ).isAssignableFrom(declaringClass) ) {
				allGoodMethods.add(methods[i]);
			}
		}
		HashMap alternatePairs = new HashMap();
		// First, make all the possible sets:
		for ( int i = 0; i < allGoodMethods.size(); i++ ) {
			java.lang.reflect.Method current = (java.lang.reflect.Method) allGoodMethods.get(i);
			String propertyName = null;
			if ( isGetter(current) ) {
				propertyName = getPropertyName(current);
				if ( !alternatePairs.containsKey(propertyName) ) {
					GetSetPair alternatePair = new GetSetPair(propertyName, current, null);
					alternatePairs.put(propertyName, alternatePair);
				} else {
					( (GetSetPair) alternatePairs.get(propertyName) ).getMethod = current;
				}
			} else if ( isSetter(current) ) {
				propertyName = getPropertyName(current);
				if ( !alternatePairs.containsKey(propertyName) ) {
					GetSetPair alternatePair = new GetSetPair(propertyName, null, current);
					alternatePairs.put(propertyName, alternatePair);
				} else {
					( (GetSetPair) alternatePairs.get(propertyName) ).setMethod = current;
				}
			}
		}
		// Remove all the unneeded pairs:
		ArrayList goodFilteredSetsList = new ArrayList();
		for ( Iterator i = alternatePairs.values().iterator(); i.hasNext(); ) {
			GetSetPair current = (GetSetPair) i.next();
			if ( current.getMethod == null || current.setMethod == null ) {
				// There's no matching get/set.
				continue;
			}
			if ( current.getMethod.getReturnType() == current.setMethod.getParameterTypes()[0] ) {
				// We have a valid get-set pair.
				goodFilteredSetsList.add(current);
			}
		}
		GetSetPair[] goodFilteredSetsArray = new GetSetPair[goodFilteredSetsList.size()];
		for ( int i = 0; i < goodFilteredSetsList.size(); i++ ) {
			goodFilteredSetsArray[i] = (GetSetPair) goodFilteredSetsList.get(i);
		}
		return goodFilteredSetsArray;
	}
	
	private static boolean isGetter( java.lang.reflect.Method obj ) {
		String name = obj.getName();
		if ( name.length() < 4 )
			return false;
		if ( !name.startsWith("get") )
			return false;
		if ( !Character.isUpperCase(name.charAt(3)) )
			return false;
		if ( obj.getParameterTypes().length != 0 )
			return false;
		return true;
	}
	
	private static boolean isSetter( java.lang.reflect.Method obj ) {
		String name = obj.getName();
		if ( name.length() < 4 )
			return false;
		if ( !name.startsWith("set") )
			return false;
		if ( !Character.isUpperCase(name.charAt(3)) )
			return false;
		if ( obj.getParameterTypes().length != 1 )
			return false;
		return true;
	}
	
	private static String getPropertyName( java.lang.reflect.Method obj ) {
		String name = obj.getName();
		return name.substring(3, name.length());
	}
	
	static Class classForName( String clName ) {
		try {
			return Class.forName(clName);
		} catch ( ClassNotFoundException e ) {
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}
	
	static Class getSetAbleClass;

}
