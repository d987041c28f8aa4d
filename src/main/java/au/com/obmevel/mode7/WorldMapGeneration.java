/*
 * Builds the world tile map and its preview image from one seeded Random, so the same seed and
 * assets give the same map. generate() reads a randomly chosen base image as heights, doubles its
 * resolution twice with diamondSquare and thresholds the heights into tile codes. It then strips
 * small mountain regions, flood-fills the land joined to the centre into continents, and places
 * the start, caves and towers on those cells. create_pixmap() draws one pixel per tile. test2,
 * percentage_water and generateNoise form a separate 65-by-65 noise path that the constructor does
 * not reach.
 */
package au.com.obmevel.mode7;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Random;

public class WorldMapGeneration {

	/**
	 * Tile codes indexed [x][y]. create_pixmap() uses each code as an index into its colour table.
	 */
	public int data[][];
	public long seed;
	public int width;
	public int height;
	public Pixmap pixmap;
	/**
	 * Flood-fill marks: 5 for cells reached by makeId, 0 otherwise.
	 */
	private int[][] id;
	/**
	 * The {x, y} of every marked cell; the start, caves and towers are all drawn from it.
	 */
	public ArrayList<Integer[]> continents;
	/**
	 * Serves both as the count of extra diamondSquare passes and as pixels per tile in
	 * create_pixmap.
	 */
	public static final int SIZE = 1;
	/**
	 * Sole source of randomness, seeded in the constructor; its calls run in a fixed order, so a
	 * seed reproduces the map.
	 */
	Random rand;
	public int startx;
	public int starty;
	private ArrayList<Integer[]> mountains;
	/**
	 * Cells visited by countMountainRegion; they are kept after a region of at most three cells
	 * and cleared after a larger one.
	 */
	private ArrayList<Integer[]> mountainsDelete;
	/**
	 * One {tower index, x, y} per placed tower; OverWorldHero matches on elements 1 and 2.
	 */
	public ArrayList<Integer[]> towers;
	
	public WorldMapGeneration(long seed) {
		this.seed = seed;
		System.out.println("Seed WM : " + this.seed);
		rand = new Random(this.seed);
		towers = new ArrayList<Integer[]>();
		generate();
		pixmap = create_pixmap();
	}
	public void generate() {
		// nextFloat() is below 1, so rnd is 1 to 5 and picks one of five base images.
		int rnd = (int)(rand.nextFloat() * 5) + 1;
		System.out.println(rnd);
		FileHandle fh = Gdx.files.internal("graphics/worldmap/base" + rnd + ".png");
	    Pixmap base = new Pixmap(fh);
		float[][] landheights_base = new float[base.getWidth()][base.getHeight()];
	    for(int i = 0 ; i < base.getWidth() ; i++) {
	    	for(int j = 0 ; j < base.getHeight() ; j++) {
	    	    float r = new Color(base.getPixel(i,j)).r;
	    	    float g = new Color(base.getPixel(i,j)).g;
	    	    float b = new Color(base.getPixel(i,j)).b;
	    	    // luminance of the base image pixel, used as height
	            float l = 0.2126f*r + 0.7152f*g + 0.0722f*b;

	            landheights_base[i][j] = l * 255;
	    	}

	    }
	    base.dispose();

	    double roughness = 64.0;
	    // Each pass maps an n-cell side to 2(n - 1) + 1, e.g. 65 to 129, then 129 to 257 in the
	    // SIZE loop with roughness halved from 64 to 32.
	    landheights_base = diamondSquare(landheights_base, roughness);

	    for(int i = 0 ; i < SIZE ; i++) {
	    	roughness /= 2.0;
	    	landheights_base = diamondSquare(landheights_base, roughness);
	    }
	    
	    width = landheights_base.length;
	    height = landheights_base[0].length;
        data = new int[width][height];
		for(int i = 0 ; i < width ; i++) {
			for(int j = 0 ; j < height ; j++) {
				data[i][j] = 1;
			}
		}	
	    
	    mountains = new ArrayList<Integer[]>();
	    mountainsDelete = new ArrayList<Integer[]>();
	    
	    // map heights to tile types
        for (int i=0; i < landheights_base.length; i++) {
            for (int j=0; j < landheights_base[i].length; j++) {
                // Branch order matters: the 4 band (165 to 180) and the 6 band (195 to 215) are
                // tested before the wider [90, 225) case. So 170 gives 4, 200 gives 6, and 185 or
                // 220 give 5. 230 gives 7 and 253 or more gives 8; both are also listed in
                // mountains.
                if(landheights_base[i][j] < 0) data[i][j] = 0;
                else if(landheights_base[i][j] < 20 && landheights_base[i][j] >= 0) data[i][j] = 1;
                else if(landheights_base[i][j] < 40 && landheights_base[i][j] >= 20) data[i][j] = 2;
                else if(landheights_base[i][j] < 90 && landheights_base[i][j] >= 40) data[i][j] = 3;
                else if(landheights_base[i][j] > 165 && landheights_base[i][j] < 180) data[i][j] = 4;
                else if(landheights_base[i][j] > 195 && landheights_base[i][j] < 215) data[i][j] = 6;
                else if(landheights_base[i][j] < 225 && landheights_base[i][j] >= 90) data[i][j] = 5;
                else if(landheights_base[i][j] >= 225 && landheights_base[i][j] < 253) {
                	mountains.add(new Integer[]{i, j});
                	data[i][j] = 7;
                }
                else {
                	mountains.add(new Integer[]{i, j});
                	data[i][j] = 8;
                }
            }
        }
        
        
        int size = 0;
        int mount_size = 3;

        // turn small mountain regions into plain land
        while(!mountains.isEmpty()) {
        	// Each call empties one connected region out of mountains, so the loop ends once every
        	// mountain cell has been visited. Regions of three cells or fewer become code 5.
        	size = countMountainRegion(mountains.get(0)[0], mountains.get(0)[1]);
        	if(size <= mount_size) {
        		for(int i = 0 ; i < mountainsDelete.size() ; i++) {
        			int x = mountainsDelete.get(i)[0];
        			int y = mountainsDelete.get(i)[1];
                	data[x][y] = 5;
        		}
        	}
        	else mountainsDelete.clear();
        }
        // Cells of larger regions are still -1 after the fill. They become 7, so a kept region
        // ends as code 7 throughout, 8 included.
        for(int x = 0 ; x < landheights_base.length ; x++) {
            for(int y = 0 ; y < landheights_base[x].length ; y++) {
            	if(data[x][y] == -1) data[x][y] = 7;
            }
        }
       
        int idx = width / 2;
        int idy = height / 2;

		System.out.println(width + " / " + height);
        id = new int[width][height];
        
        // The flood fill starts from the map centre, so only land joined to the centre becomes
        // continents; a water centre moves the start to the nearest land cell.
        double best = data[idx][idy] > 3 ? 0 : Double.MAX_VALUE;
        // The strict less-than keeps the first cell in x-then-y order on ties. With no land
        // anywhere, the flood still starts at the centre.
        for(int i = 0 ; i < width ; i++) {
        	for(int j = 0 ; j < height ; j++) {
        		double d = Math.hypot(i - width / 2, j - height / 2);
        		if(data[i][j] > 3 && d < best) {
        			best = d;
        			idx = i;
        			idy = j;
        		}
        	}
        }
        makeId(idx,idy);
        
    
        continents = new ArrayList<Integer[]>();
	    for (int i = 0; i < landheights_base.length; i++) {
	        for (int j = 0; j < landheights_base[i].length; j++) {
	        	if(id[i][j] > 0) continents.add(new Integer[]{i,j});
	        }
	    }
	    
	    boolean find = false;
	    startx = 0;
	    starty = 0;
	    // Loops until a type 4 or 5 cell is drawn.
	    while(!find) {
	    	System.out.println("QSD");
	    	// A cell is drawn only when cd is below 0.5, so about half the iterations pick
	    	// nothing. Each iteration still consumes rand and so shapes the rest of the seeded
	    	// sequence.
	    	float cd = rand.nextFloat();
	    	if(cd < 0.5f) {
	    		int index = rand.nextInt(continents.size());
	    		int i = continents.get(index)[0];
	    		int j = continents.get(index)[1];
				System.out.println(data[i][j]);
			    if(data[i][j] == 4 || data[i][j] == 5) {
		    		find = true;
			    	startx = i;
			    	starty = j;
			    }  
	    	}
	    }
	    // place up to three caves on mountains, while continents still holds one
	    for(int k = 0 ; k < 3 && continents.stream().anyMatch(c -> data[c[0]][c[1]] == 7 || data[c[0]][c[1]] == 8) ; k++) {
		    find = false;
		    while(!find) {
		    	float cd = rand.nextFloat();
		    	if(cd < 0.5f) {
		    		int index = rand.nextInt(continents.size());
		    		int i = continents.get(index)[0];
		    		int j = continents.get(index)[1];
				    if(data[i][j] == 7 || data[i][j] == 8) {
			    		find = true;
					    // Overwriting with 10 takes the cell out of the 7/8 test, so no cell gets
					    // two caves and the loop guard sees one fewer mountain.
					    data[i][j] = 10;
				    }    		
		    	}
		    }
	    }
	    
	    // place four towers apart from each other
	    for(int k = 0 ; k < 4 ; k++) {
		    find = false;
		    while(!find) {
		    	float cd = rand.nextFloat();
		    	if(cd < 0.5f) {
		    		int index = rand.nextInt(continents.size());
		    		int i = continents.get(index)[0];
		    		int j = continents.get(index)[1];
				    // A tower is rejected on the start cell or if another tower (tile 9) lies within
				    // 7 cells, sampled along rays.
				    if((data[i][j] == 4 || data[i][j] == 5) && !in_range(i,j,7,9) && (i != startx || j != starty)) {
	    		    	find = true;
				    	// Writing 9 before the next draw is what lets in_range reject later towers
				    	// near this one.
				    	data[i][j] = 9;
				    	towers.add(new Integer[]{k, i, j});
				    }    		
		    	}
		    }
	    }
	    // Written last: until here the start cell keeps its 4 or 5 code, which is why the tower
	    // test excludes it by coordinates.
	    data[startx][starty] = 11;
	}
	private boolean in_range(int i, int j, int r, int act) {
		boolean v = false;
		// Angles go to cos and sin as the raw integers 0 to 359, and distances run 0 to r - 1, so
		// distance 0 checks (i, j) itself. Cells off the map are skipped.
		for(int angle = 0 ; angle < 360 ; angle++) {
			for(int l = 0 ; l < r ; l++) {
				int k = (int)(Math.cos(angle) * (l)) + i;
				int m = (int)(Math.sin(angle) * (l)) + j;
				if(k < 0 || m < 0 || m >= height || k >= width) continue;
				if(data[k][m] == act) v = true;
			}
		}
		return v;
	}
	/**
	 * 4-way fill over a stack of cells still to visit. It marks each visited mountain cell -1 so
	 * it is counted once, removes it from mountains, and records it in mountainsDelete.
	 */
	private int countMountainRegion(int i, int j) {
		int size = 0;
		ArrayDeque<int[]> cells = new ArrayDeque<int[]>();
		cells.push(new int[]{i, j});
		while(!cells.isEmpty()) {
			int[] c = cells.pop();
			i = c[0];
			j = c[1];
			// The code test also skips cells already set to -1, so a cell pushed twice is counted
			// once.
			if(mountains.size() > 0 && (data[i][j] == 7 || data[i][j] == 8)) {
				size++;
				data[i][j] = -1;
				int val = findMountainIndex(i,j);
				if(val >= 0) mountains.remove(val);
				mountainsDelete.add(new Integer[]{i, j});
				for(int k = 0 ; k < 4 ; k++) {
					int dx = 0;
					int dy = 0;
					if(k == 0) dx = 1;
					if(k == 1) dx = -1;
					if(k == 2) dy = 1;
					if(k == 3) dy = -1;
					if(i + dx >= 0 && i + dx < width && j + dy >= 0 && j + dy < height) {
						if(data[i + dx][j + dy] == 7 || data[i + dx][j + dy] == 8) {
							cells.push(new int[]{i + dx, j + dy});
						}	
					}
				}
			}
		}
		return size;
	}
	public int findMountainIndex(int i, int j) {
		for(int k = 0 ; k < mountains.size() ; k++) {
			if(mountains.get(k)[0] == i && mountains.get(k)[1] == j) return k;
		}
		return -1;
	}
	// flood fill of the land connected to (i, j), over a stack of cells still to visit
	public void makeId(int i, int j) {
		ArrayDeque<int[]> cells = new ArrayDeque<int[]>();
		cells.push(new int[]{i, j});
		while(!cells.isEmpty()) {
			int[] c = cells.pop();
			i = c[0];
			j = c[1];
			// Marking on pop means a cell can be pushed more than once before it is marked; a
			// repeat visit only marks it again.
			id[i][j] = 5;
			int divide = 3;
			// Only cells with code above 3 spread the fill, matching the land test used when
			// choosing the start cell.
			if(i + 1 < width && data[i + 1][j] > divide && id[i + 1][j] == 0)  cells.push(new int[]{i + 1, j});
			if(i - 1 >= 0 && data[i - 1][j] > divide && id[i - 1][j] == 0)  cells.push(new int[]{i - 1, j});
			if(j + 1 < height && data[i][j + 1] > divide && id[i][j + 1] == 0)  cells.push(new int[]{i, j + 1});
			if(j - 1 >= 0 && data[i][j - 1] > divide && id[i][j - 1] == 0)  cells.push(new int[]{i, j - 1});
		}
	}
	public float[][] diamondSquare(float[][] Z, double scaledRoughness) {
	    // The output side is 2(n - 1) + 1, e.g. 3 becomes 5, and old cell (a, b) lands at (2a,
	    // 2b).
	    int newHeight = (Z.length - 1) * 2 + 1;
	    int newWidth = (Z[0].length - 1) * 2 + 1;
	    float[][] newZ = new float[newHeight][newWidth];
	    
	    for (int x = 0; x < (Z.length - 1) * 2 + 1; x++) {
	        for (int y = 0; y < (Z[0].length - 1) * 2 + 1; y++) {
	            // Even/even cells copy an old value. Odd/odd cells get the mean of four old
	            // corners plus noise, truncated to a whole number by the int cast. All other cells
	            // hold -1 until the passes below fill them.
	            if (x % 2 == 0 && y % 2 == 0) {
	                newZ[x][y] = Z[x / 2][y / 2];
	            } else if (x % 2 == 1 && y % 2 == 1) {
	                newZ[x][y] = (int) ((Z[(x - 1) / 2][(y - 1) / 2] +
	                                    Z[(x + 1) / 2][(y - 1) / 2] +
	                                    Z[(x - 1) / 2][(y + 1) / 2] +
	                                    Z[(x + 1) / 2][(y + 1) / 2]) / 4.f + scaledRoughness * (rand.nextFloat() - 0.5));
	            } else {
	            	newZ[x][y] = -1;
	            }
	        }
	    }
	    int width = newZ.length;
	    int height = newZ[0].length;
	    
	    // Border midpoints have only three neighbours: the two old corners along the edge and the
	    // centre just inside.
	    for (int x = 1; x < width; x += 2) {
	    	newZ[x][0] = (float) ((newZ[x - 1][0] + newZ[x + 1][0] + newZ[x][1]) / 3.f +
	                 scaledRoughness * (rand.nextFloat() - 0.5));
	    	newZ[x][height - 1] = (float) ((newZ[x - 1][height - 1] + newZ[x + 1][height - 1] +
	    		newZ[x][height - 2]) / 3.f +
	                 scaledRoughness * (rand.nextFloat() - 0.5));
	    }
	    for (int y = 1; y < height; y += 2) {
	    	newZ[0][y] = (float) ((newZ[0][y - 1] + newZ[0][y + 1] + newZ[1][y]) / 3.f +
	                 scaledRoughness * (rand.nextFloat() - 0.5));
	    	newZ[width - 1][y] = (float) ((newZ[width - 1][y - 1] + newZ[width - 1][y + 1] +
	    		newZ[width - 2][y]) / 3.f +
	                 scaledRoughness * (rand.nextFloat() - 0.5));
	    }
	    // Interior midpoints average two old corners and two centres, all set above, so these
	    // passes need the centre step to have run first. The noise lies within half of
	    // scaledRoughness either way, e.g. ±32 at 64.
	    for (int x = 2; x < width - 2; x += 2) {
	        for (int y = 1; y < height - 1; y += 2) {
	        	newZ[x][y] = (float) ((newZ[x - 1][y] + newZ[x + 1][y] + newZ[x][y - 1] + newZ[x][y + 1]) / 4.f +
	                     scaledRoughness * (rand.nextFloat() - 0.5));
	        }
	    }
	    for (int x = 1; x < width - 1; x += 2) {
	        for (int y = 2; y < height - 2; y += 2) {
	        	newZ[x][y] = (float) ((newZ[x - 1][y] + newZ[x + 1][y] + newZ[x][y - 1] + newZ[x][y + 1]) / 4.f +
	                   scaledRoughness * (rand.nextFloat() - 0.5));
	        }
	    }
	    return newZ;
	}

	public Pixmap create_pixmap() {
	    // One pixel per tile while SIZE is 1; the loop indexes data directly by the pixel
	    // position.
	    Pixmap p = new Pixmap(width * SIZE, height * SIZE, Pixmap.Format.RGBA8888);
	    int x = 0;
	    int y = 0;
	    // Twelve colours, indexed by tile codes 0 to 11, including the cave, tower and start
	    // codes.
	    Color[] cs = {
	    	new Color(0.2156862745098039f,0.5254901960784314f,0.5882352941176471f,1f),
	    	new Color(0.33725490196078434f,0.7725490196078431f,0.8470588235294118f,1f),
	    	new Color(0.6392156862745098f, 1.0f, 0.9372549019607843f,1f),//blue clair
	    	new Color(1.0f, 0.9686274509803922f, 0.4196078431372549f,1f),
	    	new Color(0.39215686274509803f,0.7843137254901961f,0.29411764705882354f,1f),//vert clair
	    	new Color(0.2627450980392157f,0.6470588235294118f,0.16862745098039217f,1f),//vert
	    	new Color(0.0f,0.396078431372549f,0.19215686274509805f,1f),//vert
	    		    	new Color(0.7764705882352941f,0.396078431372549f,0.19215686274509805f,1f),//marron
	    
	    	
    	new Color(1,1,1,1),
    	new Color(0.5019607843137255f,0.5019607843137255f,0.5019607843137255f,1f),
    	new Color(0.3137254901960784f,0.1568627450980392f,0.0784313725490196f,1f),
    	new Color(1,0,0,1)
	    };
	    p.setColor(cs[0]);
	    for(int i = 0 ; i < width * SIZE ; i++){
	        for(int j = 0 ; j < height * SIZE ; j++){
            	p.setColor(cs[data[i][j]]);
	            p.drawPixel(i+x,j+y);
	        }
	    }
	    return p;
	}
	public void test2() {
	    // Setting width and height to 65 matches generateNoise's grid, since percentage_water
	    // iterates over these fields.
	    width = 65;
	    height = width;
        data = new int[width * SIZE][height * SIZE];
		int i,j,s;
		i = width + width / 2;
		j = height + height / 2;
		for(s = 0 ; s <= 360 ; s++) {
			for(int d = 0 ; d < 50 ; d++) {
				int x = (int)(Math.cos(s) * (d));
				int y = (int)(Math.sin(s) * (d));
				data[x + i][y + j] = 1;
			}
		}
		double[][] test = generateNoise();
		int water = 300;
		// The noise is redrawn until the share of cells at or below 300 is strictly between 45 and
		// 70 percent.
		while(percentage_water(test,water) >= 70 || percentage_water(test, water) <= 45) {
			test = generateNoise();
		}
		i = width;
		j = height;
		for(int x = 0 ; x < test.length ; x++) {
			for(int y = 0 ; y < test[0].length ; y++) {
				int land = 1;
				double val = test[x][y];
				// Thresholds rise in order, so a later match overrides an earlier one: 340 gives 3
				// and 460 gives 5.
				if(val > water) land = 1;
				if(val > 330) land = 3;
				if(val > 350) land = 4;
				if(val > 450) land = 5;
				if(land > 6) land = 6;
				data[i + x][j + y] = land;
			}
		}
		
	}
	private int percentage_water(double[][] test, int water) {
		int i = 0;
		for(int x = 0 ; x < width ; x++) {
			for(int y = 0 ; y < height ; y++) {
				if(test[x][y] <= water) i++;
			}
		}
		// An integer percentage rounded down, e.g. 2113 of 4225 cells gives 50.
		return (100 * i) / (width * height);
	}
	public double[][] generateNoise() {
	    // Runs diamond-square on a 65-by-65 grid (side 64) that wraps at its edges; this local
	    // data shadows the field.
	    int DATA_SIZE = 65;
	    double SEED = 500;
	    double[][] data = new double[DATA_SIZE][DATA_SIZE];
        
        // top and topAgain are the same row, so these writes set all four corners to SEED, 500.
        double[] top = data[0];
        double[] topAgain = data[0];
        double[] bottom = data[DATA_SIZE - 1];
        
        data[data.length - 1][data.length - 1] = SEED;
        bottom[0] = SEED;
        topAgain[DATA_SIZE - 1] = SEED;
        top[0] = SEED;
        
        double amplitude = SEED;
        int sideLength = DATA_SIZE - 1;
        
        // Six passes, from side 64 down to 2, with the noise amplitude halving each time from 500
        // to 15.625.
        while(sideLength >= 2){
            int halfSide = sideLength / 2;
            
            for(int x = 0; x < DATA_SIZE - 1; x+= sideLength){
                for(int y = 0; y < DATA_SIZE - 1; y+= sideLength){
                    double avg = data[x][y] +
                                 data[x + sideLength][y] +
                                 data[x][y + sideLength] +
                                 data[x + sideLength][y + sideLength];
                    avg /= 4.0;
                    data[x + halfSide][y + halfSide] = avg + ((rand.nextDouble() * 2) * amplitude) - amplitude;
                }
            }


            for(int x = 0; x < DATA_SIZE - 1; x+= halfSide){
                // y starts at halfSide on columns that are multiples of sideLength and at 0 on the
                // others, so only diamond midpoints are visited. Neighbour indices wrap modulo 65.
                for(int y = (x + halfSide) % sideLength; y < DATA_SIZE - 1; y+= sideLength){
                    double avg = 
                        data[(x -  halfSide + DATA_SIZE) % DATA_SIZE][y] +
                        data[(x + halfSide) % DATA_SIZE][y] +
                        data[x][(y + halfSide) % DATA_SIZE] +
                        data[x][(y - halfSide + DATA_SIZE) % DATA_SIZE];
                    avg /= 4.0;

                    avg = avg + ((rand.nextDouble() * 2) * amplitude) - amplitude;
                    data[x][y] = avg;

                    // The loops never reach index 64, so copying to the last row or column keeps
                    // opposite edges equal.
                    if(x == 0)  data[DATA_SIZE - 1][y] = avg;
                    if(y == 0)  data[x][DATA_SIZE - 1] = avg;
                }
            }
            sideLength /= 2;
            amplitude /= 2;
        }
	    return data;
	}
}
