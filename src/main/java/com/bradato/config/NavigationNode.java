package com.bradato.config;

import com.bradato.model.Item;

/**
 * The Class NavigationNode.
 */
public class NavigationNode {
		
		/** The fragmet type. */
		public String fragmentType;
		
		/** The parameters passed to the fragment. */
		public Object parameters[]; 
		
		/**
		 * Set only by the constructors that take loadedParams, and null otherwise.
		 */
		public Object loadedParams[]; 
		
		/** if the fragment is set as child fragment. It must be true value. */ 
		public boolean isChild;
		
		
		/**
		 * Set only by the Item constructors. Those also leave parameters null, so a node carries
		 * either an item or parameters.
		 */
		public Item item;
		
		/**
		 * Instantiates a new navigation node.
		 *
		 * @param fragmentType the fragment type
		 * @param isChild whether the fragment is a child fragment
		 * @param parameters the parameters
		 */
		public NavigationNode(String fragmentType, boolean isChild, Object[] parameters){
			// The array is stored by reference, so later changes to it show through this node.
			this.fragmentType = fragmentType;
			this.parameters = parameters;
			this.isChild = isChild;
		}
		
		/**
		 * Like the three-argument constructor, but it also keeps loadedParams.
		 */
		public NavigationNode(Object[] loadedParams, String fragmentType, boolean isChild, Object[] parameters){
			this.fragmentType = fragmentType;
			this.parameters = parameters;
			this.isChild = isChild;
			this.loadedParams = loadedParams;
		}
		
		/**
		 * parameters is nulled explicitly, and loadedParams stays null as well.
		 */
		public NavigationNode(String fragmentType, boolean isChild, Item itemInfo){
			this.fragmentType = fragmentType;
			this.parameters = null;
			this.isChild = isChild;
			this.item = itemInfo;
		}
		
		/**
		 * Keeps loadedParams along with the item; parameters stays null.
		 */
		public NavigationNode(Object[] loadedParams, String fragmentType, boolean isChild, Item itemInfo){
			this.fragmentType = fragmentType;
			this.parameters = null;
			this.isChild = isChild;
			this.item = itemInfo;
			this.loadedParams = loadedParams;
		}
		
}
