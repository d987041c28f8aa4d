/*
 * Maps game-level key codes to the keyboard and to a game controller, and answers whether each one
 * is held. The direction codes are 2, 4, 6 and 8, the buttons are 11 to 16, and the debug keys are
 * 98 and 99. keyPress checks the controller first, then falls back to the keyboard. keyRepeat and
 * keyTrigger count held frames in keys_repeat, which render resets once a key is released. An
 * instance must be constructed before those counters are used, and its render must run every
 * frame.
 */
package com.zaldavio.manager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class InputManager {

	//GamePad de 10 botoes
	public static int Key_A              =11;
	public static int Key_B              =12;
	public static int Key_X              =13;
	public static int Key_Y              =14;
	public static int Key_Start          =15;
	public static int Key_Select         =16;
	//teclas do Dpad
	public static int Key_Up  		     = 8;
	public static int Key_Down    	     = 2;
	public static int Key_Left           = 4;
	public static int Key_Right          = 6;
	
	//Botoes do Controle
	public static int Controller_A = 0;
	public static int Controller_B = 1;
	public static int Controller_X = 2;
	public static int Controller_Y = 3;
	public static int Controller_Start     = 9;
	public static int Controller_Select    = 8;
	public final static PovDirection Controller_DPAD_UP = PovDirection.north;
	public final static PovDirection Controller_DPAD_DOWN = PovDirection.south;
	public final static PovDirection Controller_DPAD_RIGHT = PovDirection.east;
	public final static PovDirection Controller_DPAD_LEFT = PovDirection.west;	
	
	
	/**
	 * This must stay a compile-time constant because keyboardKey uses it as a switch case label.
	 */
	public final static int Debug_F2 = 98;
	public static int Debug_CTRL = 99;

	private static int keyMenu = 0;
	
	/**
	 * Game key codes index the 256-entry arrays directly, so every code passed to keyRepeat or
	 * keyTrigger must be below 256.
	 */
	private static final int SIZE=256;
	private static final int KEYS_SIZE=256;
	
	private static int KeyboardPad_START    = Keys.W;
	private static int KeyboardPad_SELECT   = Keys.Q;
	private static int KeyboardPad_B        = Keys.X;
	private static int KeyboardPad_A        = Keys.SPACE;
	private static int KeyboardPad_DOWN     = Keys.DOWN;
	private static int KeyboardPad_UP       = Keys.UP;
	private static int KeyboardPad_RIGHT    = Keys.RIGHT;
	private static int KeyboardPad_LEFT     = Keys.LEFT; 
	private static int KeyboardPad_X        = Keys.C;
	private static int KeyboardPad_Y        = Keys.V;
	
	
	
	public Texture texture;
	
	public int cross_x = 8;
	public int cross_y = Gdx.graphics.getHeight()/2-384;
	
	public int x = Gdx.graphics.getWidth()-256-8;
	public int y = Gdx.graphics.getHeight()/2-260;

	public static boolean[] keys;
	public static int[][] keys_axis;
	public static int[] keys_repeat;

	public static boolean keyPress(int key,boolean b){
		return keyPress(key);
	}
	
	public static int index_controller=0;
	
	/**
	 * For Key_Left with a controller, a west, southWest or northWest POV, or axis 1 below -0.5,
	 * returns true. Otherwise the mapped keyboard key, LEFT by default, decides.
	 */
	public static boolean keyPress(int key) {
		
		int keyCode = keyboardKey(key);
		
		if(hasController()){
			int controllerButton = control(key);
			
			// Se pressionar algum botao do controle
			if(Controllers.getControllers().get(index_controller).getButton(controllerButton))
				return true;
			
			if(Controllers.getControllers().get(index_controller).getPov(0)==PovDirection.south)
				pressKey(Key_Down);
			//Direcional como axis (2=baixo, 4=esquerda, 6=direita, 8=cima)
			boolean controlAxis=false;
			// Diagonal POV directions count for both adjacent directions. Axis 0 drives up and
			// down, and axis 1 drives left and right, each with a 0.5 dead zone.
			if(key==Key_Down){
				controlAxis=Controllers.getControllers().get(index_controller).getPov(0)==PovDirection.south||Controllers.getControllers().get(index_controller).getPov(0)==PovDirection.southEast||Controllers.getControllers().get(index_controller).getPov(0)==PovDirection.southWest;
				if(Controllers.getControllers().get(index_controller).getAxis(0)>0.5)
					controlAxis=true;
			}
			if(key==Key_Left){
				controlAxis=Controllers.getControllers().get(index_controller).getPov(0)==PovDirection.west||Controllers.getControllers().get(index_controller).getPov(0)==PovDirection.southWest||Controllers.getControllers().get(index_controller).getPov(0)==PovDirection.northWest;
				if(Controllers.getControllers().get(index_controller).getAxis(1)<-0.5)
					controlAxis=true;
			}
			if(key==Key_Right){
				controlAxis=Controllers.getControllers().get(index_controller).getPov(0)==PovDirection.east||Controllers.getControllers().get(index_controller).getPov(0)==PovDirection.southEast||Controllers.getControllers().get(index_controller).getPov(0)==PovDirection.northEast;
				if(Controllers.getControllers().get(index_controller).getAxis(1)>0.5)
					controlAxis=true;
			}
			
			if(key==Key_Up){
				controlAxis=Controllers.getControllers().get(index_controller).getPov(0)==PovDirection.north||Controllers.getControllers().get(index_controller).getPov(0)==PovDirection.northWest||Controllers.getControllers().get(index_controller).getPov(0)==PovDirection.northEast;
				if(Controllers.getControllers().get(index_controller).getAxis(0)<-0.5)
					controlAxis=true;
			}
			
			// Only a true controller result returns early; false falls through to the keyboard
			// check.
			if(controlAxis) return controlAxis;
		}
		
		if(Gdx.input.isKeyPressed(keyCode)){
			return true;
		}

		return false;
	}
	
	
	
	
	private static void pressKey(int keyDown) {
		
	}

	/**
	 * Button codes 11 to 16 map to controller button indexes; every other code, including the
	 * directions, yields -1.
	 */
	public static int control(int key) {
		int k=-1;
		
		 switch(key){
		case 11:
			k= Controller_A;
			break;
		case 12:
			k= Controller_B;
			break;
		case 13:
			k= Controller_X;
			break;
		case 14:
			k= Controller_Y;
			break;
		case 15:
			k= Controller_Start;
			break;
		case 16:
			k= Controller_Select;
			break;
		}
		 return k;
	}
	
	
	
	/**
	 * If the selected index is past the end of the controller list, it wraps to 0. A negative
	 * index reports no controller.
	 */
	private static boolean hasController(){
		if(index_controller>=Controllers.getControllers().size)
			index_controller=0;
		
		if(Controllers.getControllers().size>0&&index_controller>=0) return true;
		return false;		
	}
	/**
	 * The counter rises once per call while the key is held, so this returns true on counts 1, 6,
	 * 11 and so on: once at first, then every fifth call.
	 */
	public static boolean keyRepeat(int d){
		if(keyPress(d)){
			keys_repeat[d]++;
			if(keys_repeat[d]%5==1) return true;
		}
		return false;
	}
	/**
	 * Shares keys_repeat with keyRepeat, so calling both for the same key in one frame advances
	 * the counter twice.
	 */
	public static boolean keyTrigger(int d){
		if(keyPress(d)){
			keys_repeat[d]++;
			if(keys_repeat[d]==1) return true;
		}
		return false;
	}
	/**
	 * Uses its own counter, so it returns true only on the first frame of each Escape press.
	 */
	public static boolean TriggerMenu() {
		if(Gdx.input.isKeyPressed(Keys.ESCAPE)){
			keyMenu++;
			if(keyMenu==1) return true;
		}
		else keyMenu=0;
		return false;
	}
	/**
	 * The arrays are static, so each new instance replaces them and resets every counter. Catching
	 * the back and menu keys keeps Android from handling them itself.
	 */
	public InputManager(){
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setCatchMenuKey(true);
		keys_axis = new int[SIZE][KEYS_SIZE];
		keys = new boolean[SIZE];
		keys_repeat = new int[SIZE];
	}
	
	/**
	 * While the screen is touched, repeat counters are left unchanged. Otherwise every code from 0
	 * to 255 is polled through keyPress, and the counter of each released code resets to 0.
	 */
	public void render(SpriteBatch spriteBatch) {
		if (Gdx.input.isTouched()) {
			for(int i=0;i<KEYS_SIZE;i++) {
				keys[i] = false;
			}
		}
		else {
			for(int i=0;i<KEYS_SIZE;i++) {
				keys[i] = false;
				if(!keyPress(i)) keys_repeat[i]=0;
			}
			
		}
		
		if(Gdx.input.isKeyPressed(Keys.BACK))
			Gdx.app.exit();
	}
	
	/**
	 * Unlisted codes return 0.
	 */
	public static int keyboardKey(int keyCode){
		int key=0;
		switch(keyCode){
			case 8 : key=KeyboardPad_UP;
			break;
			case 2 : key=KeyboardPad_DOWN;
			break;
			case 4 : key=KeyboardPad_LEFT;
			break;
			case 6 : key=KeyboardPad_RIGHT;
			break;
			case 11 : key=KeyboardPad_A;
			break;
			case 12 : key=KeyboardPad_B;
			break;
			case 13 : key=KeyboardPad_X;
			break;
			case 14 : key=KeyboardPad_Y;
			break;
			case 15 : key=KeyboardPad_START;
			break;
			case 16 : key=KeyboardPad_SELECT;
			break;
			case Debug_F2 : key=Keys.F2;
			break;
			case 99 : key=Keys.CONTROL_LEFT;
			break;
		}
		return key;
	}
	
	/**
	 * Reports whether a keyboard key is already bound to a pad slot or is Escape.
	 */
	public static boolean keyUsed(int key){
		if(key==KeyboardPad_START ||
		   key==KeyboardPad_DOWN  ||
		   key==KeyboardPad_UP    ||
		   key==KeyboardPad_SELECT||
		   key==KeyboardPad_LEFT  ||
		   key==KeyboardPad_RIGHT ||
		   key==KeyboardPad_A     ||
		   key==KeyboardPad_B     ||
		   key==KeyboardPad_X     ||
		   key==KeyboardPad_Y     ||
		   key==Keys.ESCAPE) return true;
		return false;
	}
	public static boolean controllerUsed(int key){
		if(key==Controller_Start ||
		   key==Controller_A ||
		   key==Controller_B ||
		   key==Controller_X ||
		   key==Controller_Y ) return true;
		return false;
	}

	/**
	 * Slots 0 to 9 are Select, Start, Y, X, B, A, Right, Left, Down and Up; any other index
	 * changes nothing.
	 */
	public static void changeKey(int index, int keyCode) {
		if(index==9) KeyboardPad_UP=keyCode;
		else if(index==8)  KeyboardPad_DOWN=keyCode;
		else if(index==7) KeyboardPad_LEFT=keyCode; 
		else if(index==6) KeyboardPad_RIGHT=keyCode;
		else if(index==5) KeyboardPad_A   =keyCode;
		else if(index==4) KeyboardPad_B    =keyCode;
		else if(index==3) KeyboardPad_X     =keyCode;
		else if(index==2) KeyboardPad_Y     =keyCode;
		else if(index==1) KeyboardPad_START    = keyCode;
		else if(index==0) KeyboardPad_SELECT       = keyCode;

	}
	/**
	 * Indexes 0 to 4 set Select, Start, Y, X and B; any other index sets Controller_A.
	 */
	public static void changeController(int index, int k) {
		if(index==1) Controller_Start= k;
		else  if(index==2)         Controller_Y = k;
		else  if(index==3)         Controller_X = k;
		else  if(index==4)         Controller_B = k;
		else  if(index==0)         Controller_Select = k;
		else 					   Controller_A = k;

	}

	

}
