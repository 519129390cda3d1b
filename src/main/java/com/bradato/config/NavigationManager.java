package com.bradato.config;

import java.util.NoSuchElementException;
import java.util.Stack;

/**
 * The Class NavigationManager.
 
 */
public class NavigationManager {

		/** The fragment stack. */
		private static final Stack<NavigationNode> fragmentStack = new Stack<NavigationNode>();
		
		/**
		 * Clear stack.
		 */
		public static void clearStack(){
			// Drops the whole history, so the next backToFragment returns null.
			fragmentStack.clear();
		}
		
		/**
		 * Back to fragment.
		 *
		 * @return the navigation node
		 */
		public static NavigationNode backToFragment(){
			// Returns null when fewer than two nodes are on the stack.
			NavigationNode navNode = null;
			if(!fragmentStack.isEmpty()){
				// The top node is the screen being shown, so it is discarded first.
				fragmentStack.pop();  // popup the current fragment from stack
				if(!fragmentStack.isEmpty()){
					// The previous node is popped too, not just read. The caller is expected to
					// push it back when it shows that screen again.
					navNode = fragmentStack.pop(); // popup the previous fragment
				}
			}
			return navNode;
		}
		
		/**
		 * Adds the to stack.
		 *
		 * @param nodeInfo the node info
		 */
		public static void addToStack(NavigationNode nodeInfo){
			// Null nodes are accepted, and lastElement then returns null for them.
			fragmentStack.push(nodeInfo);
		}
		
		/**
		  * Adds the to stack.
		  *
		  * @param fragmentType the fragment type
		  * @param isChild the is child
		  * @param passValue the pass value
		  */
		 public static void addToStack(String fragmentType , boolean isChild , Object... passValue){
		 	// Varargs with no values gives an empty array, not null.
		 	fragmentStack.push(new NavigationNode(fragmentType, isChild, passValue));
		 }
		 
		 
		 /**
		  * paramLoaded goes into the node's loadedParams and is kept separate from the varargs
		  * parameters.
		  */
		 public static void addToStack(Object paramLoaded[], String fragmentType , boolean isChild , Object... params){
		 	fragmentStack.push(new NavigationNode(paramLoaded, fragmentType, isChild, params));
		 }
		 
		 /**
		  * Last element.
		  *
		  * @return the last node, or null if the stack is empty
		  */
		 public static NavigationNode lastElement(){
		 	// Null means the stack is empty, or the top node itself is null.
		 	NavigationNode retObj = null;
		 	try {
		 		// The Stack's lastElement is its top, the most recently pushed node, and it is
		 		// read without being removed.
		 		retObj = fragmentStack.lastElement();
			} catch (NoSuchElementException e) {
			}
		 	return retObj;
		 }
}
