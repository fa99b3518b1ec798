/*
 * Holds a menu row's title and two image names; the two-argument constructor puts the same image
 * in both.
 */
package com.melmelia.cerebralcoach.balloon;

public class ListItemMenu
{
	public String imgItem1;
	public String imgItem2;
	public String titre;
	public ListItemMenu()
	{
		
	}
	
	public ListItemMenu(String titre, String imgItem)
	{
		this.titre = titre;
		this.imgItem1 = imgItem;
		this.imgItem2 = imgItem;
	}
}
