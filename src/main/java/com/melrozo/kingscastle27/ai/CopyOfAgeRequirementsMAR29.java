/*
 * An empty package-private class with no members or behaviour.
 */
package com.melrozo.kingscastle27.ai;

 class CopyOfAgeRequirementsMAR29 {
	
}
