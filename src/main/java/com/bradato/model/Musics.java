package com.bradato.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * This class is a model class for music screen
 */
public class Musics {
	/**
	 * Background image for the musics screen
	 */
	public String						headerImage;
	/**
	 * Every collection is created in the constructor, so none of them is null right after
	 * construction.
	 */
	public Vector<Music>				allMusicTracks;
	/**
	 * Each entry is an index into allMusicTracks. For example, [0, 2] autoplays the first and
	 * third tracks.
	 */
	public Vector<Integer>				vAutoPlayBackList;	// Vector of Integers
															// (which are
															// positions of
															// allMusicTracks
															// arraylist).
															// used to achieve
															// autoplayback.
															// autoplay follows
															// the order of
															// alltracks list.
	public int							autPlayListSize	= 0;
	/**
	 * Maps an album name to the indexes of its songs in allMusicTracks.
	 */
	public Map<String, Vector<Integer>>	map;					// Map of Album Names
															// and its index
															// positions(each
															// album holds a
															// list of its songs
															// with their
															// positions in the
															// main list
															// "allMusicTracks")
															// used to fill
															// expanded list on
															// Category screen
	public Vector<Integer>				allMusicTracksPos;	// to hold all the
															// positions of the
															// each song. used
															// to fill expanded
															// list in the
															// category screen

	public int							songCount;
	public boolean						hasPlayBack;

	public Musics() {
		map = new HashMap<String, Vector<Integer>>();
		vAutoPlayBackList = new Vector<Integer>();
		allMusicTracksPos = new Vector<Integer>();
		allMusicTracks = new Vector<Music>();
		hasPlayBack = false;
		songCount = 0;
	}

}
