/*
 * JMenu titled "Project Views" whose no-argument constructor loads a bundled PNG from the
 * classpath and shows it scaled to 16 by 16 pixels.
 */
package com.prinonex.xkria.views.action;

import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JMenu;

public class XKria_Views_Menu extends JMenu
{

	public XKria_Views_Menu()
	{
		super();
		setText("Project Views");
		ClassLoader classLoader = getClass().getClassLoader();
		URL url = classLoader.getResource("com/prinonex/xkria/views/icons/preferences_system_windows.png");
		ImageIcon viewsIcon = getImageIcon(url, 16, 16);
		if (viewsIcon != null)
			setIcon(viewsIcon);
	}

	/**
	 * Builds a smooth-scaled copy of the image at the given size; the returned icon is never null,
	 * so the caller's null check always passes.
	 */
	private ImageIcon getImageIcon(URL url, int width, int height)
	{
		ImageIcon icon = new ImageIcon(url);
		Image img = icon.getImage();
		Image newImage = img.getScaledInstance(width, height, java.awt.Image.SCALE_SMOOTH);
		icon = new ImageIcon(newImage);
		return icon;
	}

	/**
	 * The text-taking constructors set neither the "Project Views" title nor the icon; they only
	 * pass their arguments to JMenu.
	 */
	public XKria_Views_Menu(String text)
	{
		super(text);
	}

	public XKria_Views_Menu(String text, boolean tearOff)
	{
		super(text, tearOff);
	}

}
