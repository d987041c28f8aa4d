package com.TalroNor.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.zaldavio.items.Items;
import com.zaldavio.objects.GameObject;
import com.zaldavio.rpg.Enemy_List;

import java.io.FileNotFoundException;

public class GameTower extends Game 
{
	//Chaque écran, doit arriver ici
	public Screen screen;
	public ScreenMap screenMap;
	public ScreenOut screenOut;
	public ScreenWorldMap worldMap;

	//0 = screenMap, 1 = screenOut, sinon worldMap
	public int inScreenMap = 1;

	//Les objets
	public Items items;
	
	//La liste des ennemis
	public Enemy_List enemy_list;
	
	private Screen newScreen;
	
	public GameTower()
	{
		// The constructor runs create itself, so create runs again if the framework also calls it.
		this.create();
	}
	
	@Override
	public void create ()
	{	
		//Lance tous les Items
		try {
			items = new Items(false);
		} catch (FileNotFoundException e) {
			// If the item file is missing, the error is only printed and items stays null.
			e.printStackTrace();
		}
		
		enemy_list = new Enemy_List();
		
		GameObject.newRand();
						
		//Initie un screenMap
		screenMap = new ScreenMap(this);
		
		//Initie un screenOut
		screenOut = new ScreenOut(this);

		//Initie le premier écran de l'acceuil
		ScreenTitle screenTitle = new ScreenTitle(this);
		
		setScreen(screenTitle);
		
		//Clé pour la transition
		screen = screenTitle;
		((GameScreen) screen).enter(null);
	}
	
	public void changeScreen (Screen new_screen)
	{
		//Récup le nouvel écran
		this.newScreen = new_screen;
			
		//Si un écran existe, alors on peut sortir
		if (screen != null)
		((GameScreen) screen).out((GameScreen) newScreen);
	}
	
	public Screen nextScreen()
	{
		if (inScreenMap == 0)
		{
			return screenMap;
		}
		else if (inScreenMap == 1)
		{
			return screenOut;
		}
		else
		{
			return worldMap;
		}
	}
	
	@Override
	public void render ()
	{
		//Affiche l'écran	

		super.render();
		
		//Lorsque la transition de sortie est finie, change d'écran
		if (this.screen != null && ((GameScreen) screen).wait_transition == 0)
		{	
			//Arrête la transition
			((GameScreen) screen).wait_transition = -1;
			
			Screen old_screen = this.screen;
			
			//Change l'écran actuel
			this.screen = newScreen;
			this.setScreen(this.screen);

			if (this.screen != null)
			((GameScreen) this.screen).enter((GameScreen) old_screen);
		}
	}
}
