package com.bradato.JSONParser;

/**
 * Interface to handle Async operation 
 *
 *
 */
public interface ThemeVolleyListener {
		
	    
	    /**
	     * Called with the raw theme response text.
	     */
	    public void handleThemeResponse(String tempStr);
	    public void handleMusicResponse(String tempStr);

	}
