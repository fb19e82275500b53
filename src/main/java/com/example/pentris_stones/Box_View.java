/*
 * Runs the game screen as a custom Android View. The constructor sizes the scene from the screen
 * density, builds the stone, level and ground objects and loads a starting stack. Touches go from
 * onTouchEvent through startTouch, moveTouch and upTouch, which drag a stone, pan the scene by
 * shifting w0/h0, or move a marked block. onDraw then paints the layers that the draw_level, play
 * and draw_shadow flags select. Tasks come from serialized variant and solution lists:
 * prepare_8_blocks_game lays one solution out as stone pairs grouped into blocks, and
 * task_finished advances tasknr and rebuilds. Almost all methods share the mutable fields below,
 * so the order of calls matters: variants must be in ST.L1 before solutions in LS are placed.
 */
package com.example.pentris_stones;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements SolutionListener so that search_all can pass this view to the Solver and receive each
 * solution in solutionFound.
 */
public class Box_View extends View implements SolutionListener{

	
	private static final String TAG = "MyActivity";	
	private static final String DNAME = "penta";
	static final int READ_BLOCK_SIZE = 100;
	Bitmap actual_block_img, c_red;
	int cux, cuy, dx, dy, edge;
	SharedPreferences settings;
	SharedPreferences.Editor editor;
	AlertDialog test_dialog;
	Timer finishing;
    TimerTask finishing_task, grouping_task;
	ImageView image;
	List<Integer> ind;
	Window test_view;
	TextView text;
	Dialog instructions_dialog;
	int jmax, jmin, left, right, mx, my, old_n_in, rot;
	Timer timer;
	TimerTask timerTask;
	Timer timing_1, timing_2;
	TimerTask timing_task_1, timing_task_2;
	int x0, y0, xe1, xe2, ye1, ye2;
	Float x1, y1;
	String message="", message_title="", message_1="", message_2="", control="";
	String message_3="", message_4="", message_5="";
	String filename="";
	String filetest="";
	String st="", stlevel="", report="";
	String st_ram = "";
	String st_name = "";
	String country="";
	String filebody="";
	String solving_time ="";
	String st_last="";
	String equal="";
	String result=null;
	String[] content=null;
	String[] temp=null;
	int la=0;
	int search_count=0;
	boolean button=false, check=false, checked=false;
	boolean clicked=false, clicking=false, completed=false;
	boolean create_all=false, create_level=false;
	boolean done=false;
	boolean drag=false, draw_cone=false, draw_level=false;
	boolean draw_shadow=false, edit=false;
	boolean feedback=false;
	boolean finished=false, flag=false, flat=false;
	boolean found=false, game_over=false, go_on=true;
	boolean help=false, how_to=false;
	boolean importing=false, mark_block=false, marked=false;
	boolean move_playground=true;
	boolean new_test=false, next=false;
	boolean options=false, options_first=true, options_flag=false;
	boolean pentris = false, play=false; 
	boolean prepare=false, prepared=false;
	boolean readed=false, replace = false;
	boolean score_halved=false, score_zero=false, second=false, sending=false, sent=false;
	boolean show_group=false,  show_help_panel=false, show_var_btn=false;
	boolean sound=true, spot=false; 
	boolean start = true;
	boolean success=false, swap=false;
	boolean test=false, test_file_dialog=false, timer_12_finished=false, up=false, var=false;
	boolean wait=true;
	boolean longClickActive = false;
	int VIEW_HEIGHT=0, VIEW_WIDTH=0, delta_x=0, delta_y=0;
	/**
	 * jv_0 is the position in vars that show_variants steps through, and i_old is the stone it
	 * placed last, or -1.
	 */
	int istone =0, is=0, i0=0, jv_0=0, jv_final=0, jvs=-1, old_var=-1; 
	/**
	 * loop_step is added to tasknr each time a task is solved.
	 */
	int loop_step=1, lstone=-1;
	int tstone=-1, i_old=-1, n_in=0, old_jcube=-1;
	/**
	 * c is the position in L0 that place_variants moves and scores.
	 */
	int c=0, c0=0, cj=0, id=0, jcube=-1, j_first=0, min=0, sec=0, status=0, hint=0, dg=0;
	int spot_loop=0, sent_loop=0, calculating_loop=0;
	boolean calculating=false;
	int jv1=0, jv2=0, jv3=0, n_sol=0;
	int score=0, tot_score=0, value=0, best=0, tot_best=0, jbest=0;
	int nr=-1;
	long time0, time1, presstime;
	String time = "", st_task="", st_time="", st_score="", data="";
	public int mnr=0, lnr=1;
	int snr= 1, levelnr=0, l_nr=0, last_level=1;
	/**
	 * tasknr is the index into LS of the task being played; read_data can set it to -1 and
	 * task_finished advances it.
	 */
	int tasknr = 500, index=0, ns =0, task_time=0;
	int delta=0, de_x=0, de_y=0;
	int click=0, instr=0, loop=0, loop12=0, loop31=0, j_sol=0;
	int group=0, action=-1, gr=0, loop_12=0, loop_13=0;
	/**
	 * pento_nr is passed as n0 to prepare_8_blocks_game when task_finished builds the next task.
	 */
	int actual=1, pento_nr=0;
	/**
	 * The shared image set handed to every drawable object; the constructor fills it in the order
	 * play, level, inside, info, field, action.
	 */
	Bitmap [] bitmaps = new Bitmap [6];
	/**
	 * Screen origin of the scene; the constructor picks it by density, and each panning move adds
	 * three times the finger movement to it.
	 */
	int w0=1800, h0=600;
	HashSet placed =new HashSet();
	HashSet stone_set =new HashSet();
	HashSet np_set =new HashSet();
	HashSet var_set =new HashSet();
	HashSet solution_set =new HashSet();
	HashSet first_p =new HashSet();
	HashSet second_p =new HashSet();
	HashSet check_set =new HashSet();
	HashSet to_delete =new HashSet();
	HashSet set_0 =new HashSet();
	int part=0;
	boolean test_img = false;
	int pic=0;
	/**
	 * Scratch solution buffer of 29 slots; solutionFound writes variant indices into it from index
	 * 0, and the solution code reads its first 16 entries.
	 */
	int[] solu = new int[29];
	Random rand = new Random();
	int width=100, height=100;
	int filecount=0;
	/**
	 * Number of blocks left assembled in prepare_8_blocks_game; the constructor also copies it
	 * into snr.
	 */
	int hardness=8;
	public Context context;
	/**
	 * Listeners told by reportAction about stone changes, in the order they were added.
	 */
	public final List<MyActionListener> actionListeners = new ArrayList<MyActionListener>();
	Random choose = new Random();
	/**
	 * Running extremes of connection sizes seen by check_pairs; starting at 20 and 0 lets the
	 * first accepted pairing set both.
	 */
	int min_conn=20, max_conn=0;
	/**
	 * Eight blocks of ten points each: create_block_P3D_Array fills slots 0–4 from one stone and
	 * 5–9 from its partner.
	 */
	P3Dint [][] PB = new P3Dint [8][10];
	String st_solv_loop = "";
	int [][] SD_0 = new int [16][5];
	Task task = new Task();
	public Stones ST;
	public Level L;
	public Stone S0;
	public Cube Cursor;
	public Level_data LD; 
	ArrayList<Level_data> Levels; 
	ArrayList<Task> Pento_Tasks; 
	P2D Q, Q_spot;
	Intent returnIntent;
	public Ground G;
	public Level LB;
	public Shadow shadow;
	P2D P00, P0, P1;
	ArrayList<Integer> L0, selected;
	/**
	 * LS holds loaded or found solutions; select_solutions appends the ones it keeps to LS1.
	 */
	List<solution_new> LS, LS1, LS2;
	List<dat> L1;
	ArrayList<String> LT;
	myUtils utils;
	P3Dint P3, P31, ST_handleActionDown_result; 
	P3Dint[] P15;
	P3Dint[] P4;
	ArrayList<P3Dint[]> four_same_solution_list;
	int[] cubes;
	Handler handler_1, handler_2;
	public Thread thread;
	MediaPlayer player;
	Typeface tf;
	Bitmap c_play, c_level, c_inside, c_info, c_field, c_action, rot_all, prev_btn, choose_btn, next_btn;
	Bitmap screenshot;
	Paint mess, shad, border;
	Activity activity;
	/**
	 * Pair records for prepare_pairs, check_pairs and place_pairs: y and z are two stones and x
	 * links to an entry of the previous stage's list.
	 */
	P3Dint item_0, item_1, item_2, last_pair;
	ArrayList first_pairs, second_pairs, third_pairs, last_pairs;
	boolean [] [] [] grid;
	ArrayList vars;
	private List<Integer> sol_set; 
	P3Dint Cur;
	MediaPlayer mp; 
	float de;
	/**
	 * Per-unit offsets scaled by density; the constructor uses them for w0 and h0 only when the
	 * density is exactly 3.
	 */
	double dxx, dxy, dyx, dyy, dzx, dzy;
	
	public Box_View (Context context) {
		super(context);	
		this.context=context;
			// Start of the solving clock; create_time_message measures elapsed seconds from this
			// value.
			time0=SystemClock.uptimeMillis();
			Log.d(TAG, " time0 "+time0);
			// All setup runs only in landscape. In portrait the fields keep their declared values
			// and G stays null, so onDraw paints just the background.
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){	
				Log.d(TAG, "  VERSION 4 : CONSTRUCTOR startet ");		
				Log.d(TAG, "Orientation : "+this.getResources().getConfiguration().orientation);
				snr=hardness;
				// la becomes 0 when the device language is German ("de") and 1 otherwise.
				st="de";
				if (st.equals(Locale.getDefault().getLanguage())){
					la = 0;
				}else{
					la=1;  	
				}
				String[] countries = "AF,AL,DZ,AD,AO,AR,AM,AW,AU,AT,AZ,BH,BD,BY,BE,BZ,BJ,BT,BO,BA,BW,BR,BN,BG,BF,MM,BI,KH,CM,CA,CV,CF,TD,CL,CN,CX,CC,CO,KM,CG,CD,CK,CR,HR,CU,CY,CZ,DK,DJ,TL,EC,EG,SV,GQ,ER,EE,ET,FK,FO,FJ,FI,FR,PF,GA,GM,GE,DE,GH,GI,GR,GL,GT,GN,GW,GY,HT,HN,HK,HU,IN,ID,IR,IQ,IE,IM,IL,IT,CI,JP,JO,KZ,KE,KI,KW,KG,LA,LV,LB,LS,LR,LY,LI,LT,LU,MO,MK,MG,MW,MY,MV,ML,MT,MH,MR,MU,YT,MX,FM,MD,MC,MN,ME,MA,MZ,NA,NR,NP,NL,AN,NC,NZ,NI,NE,NG,NU,KP,NO,OM,PK,PW,PA,PG,PY,PE,PH,PN,PL,PT,PR,QA,RO,RU,RW,BL,WS,SM,ST,SA,SN,RS,SC,SL,SG,SK,SI,SB,SO,ZA,KR,ES,LK,SH,PM,SD,SR,SZ,SE,CH,SY,TW,TJ,TZ,TH,TG,TK,TO,TN,TR,TM,TV,AE,UG,GB,UA,UY,US,UZ,VU,VA,VE,VN,WF,YE,ZM,ZW".split(",");
				country = Locale.getDefault().getCountry();
				// Each image is decoded once here and shared through bitmaps; indices 0–5 go to
				// every game object built below.
				c_play = BitmapFactory.decodeResource(getResources(), R.drawable.c_play);	
				c_level = BitmapFactory.decodeResource(getResources(), R.drawable.c_level);
				c_inside = BitmapFactory.decodeResource(getResources(), R.drawable.c_inside);
				c_info = BitmapFactory.decodeResource(getResources(), R.drawable.c_info);
				c_field = BitmapFactory.decodeResource(getResources(), R.drawable.c_field);
				c_action = BitmapFactory.decodeResource(getResources(), R.drawable.cone_z);
				rot_all = BitmapFactory.decodeResource(getResources(), R.drawable.rot_all);
				prev_btn = BitmapFactory.decodeResource(getResources(), R.drawable.prev);
				choose_btn = BitmapFactory.decodeResource(getResources(), R.drawable.cone_z);
				next_btn = BitmapFactory.decodeResource(getResources(), R.drawable.next);
				bitmaps [0] = c_play;
				bitmaps [1] = c_level;
				bitmaps [2] = c_inside;
				bitmaps [3] = c_info;
				bitmaps [4] = c_field;
				bitmaps [5] = c_action;
							
				DisplayMetrics metrics = context.getResources().getDisplayMetrics(); 
				de = this.getResources().getDisplayMetrics().density;
				
				// Step sizes scale with density; for example de = 2 gives dxx 58, dxy 22, dyx 48,
				// dyy -26 and dzy -66.
				dxx= 29*de;
				dxy= 11*de;
				dyx= 24*de;   
				dyy= -13*de;   
				dzx= 0;
				dzy= -33*de;
				// Density buckets set the origin and the nominal view size. Densities that fall
				// between buckets, such as 2.5 or 1.75, match none of them and keep w0 1800 and h0
				// 600.
				if (de>3){
					w0=2400;
					h0=666;
					VIEW_WIDTH=2560;
					VIEW_HEIGHT=1440;
				}
				if (de==3){ 
					// For de = 3: w0 = 1800 + 4·87 − 4·72 = 1860 and h0 = 500 + 4·33 + 4·39 = 788.
					w0=(int) (1800 + 4*dxx -4*dyx);
					h0=(int) (500 + 4*dxy -4*dyy);
					VIEW_WIDTH=1920;
					VIEW_HEIGHT=1080;
				}
				if (de==2){
					w0=1200;
					h0=355;
					VIEW_WIDTH=1280;
					VIEW_HEIGHT=768;
				}	
				if (de==1.5){
					w0=900;
					h0=250;
					VIEW_WIDTH=960;
					VIEW_HEIGHT=540;
				}	
				if (de<1.5){
					w0=930;
					h0=255;
					VIEW_WIDTH=1024;
					VIEW_HEIGHT=552;
				}				
				// The real pixel size, used by onDraw for text positions and by save_task_picture
				// for the bitmap size.
				width = metrics.widthPixels;
				height = metrics.heightPixels;
				Log.d(TAG,"screen : density : "+de+" w "+width+" h "+height+" w0 "+w0+" h0 "+h0);
				// Every drawable object gets the same bitmaps, origin and density, so a later
				// change of origin has to be passed to each of them, as moveTouch does.
				ST = new Stones(context, bitmaps, w0, h0, de);
				L = new Level (context, snr, lnr, bitmaps, w0, h0, de); 
				S0 = new Stone (context, 8, bitmaps, w0, h0, de); 
				Cursor = new Cube(context, 0, 0, bitmaps, w0, h0, de);
				Cursor.action=true;
				LD = new Level_data(); 
				Levels = new ArrayList<Level_data> (); 
				Pento_Tasks = new ArrayList<Task> (); 
				Q=new P2D();
				Q_spot=new P2D();
				G = new Ground (context, 0, bitmaps, w0, h0, de);
				LB = new Level (context, snr, lnr, bitmaps, w0, h0, de);
				LB.level_typ =  1;
				shadow = new Shadow (w0, h0, de);
				P00 = new P2D();
				P0 = new P2D();
				P1 = new P2D();
				L0 = new ArrayList<Integer>();
				selected = new ArrayList<Integer>();
				LS = new ArrayList<solution_new>();
				LS1 = new ArrayList<solution_new>();
				LS2 = new ArrayList<solution_new>();
				L1 = new ArrayList<dat>();
				LT = new ArrayList<String>();
				utils = new myUtils();
				P3=new P3Dint();
				P31=new P3Dint();
				ST_handleActionDown_result=new P3Dint();
				P15 = new P3Dint [15];
				// P15 and P4 are filled with objects up front so that code indexing them never
				// meets a null slot.
				for (int j=0; j<15; j++ )P15[j] = new P3Dint();
				P4 = new P3Dint[4];
				for (int j=0; j<4; j++ )P4[j] = new P3Dint();
				four_same_solution_list =  new ArrayList<P3Dint[]>();
				cubes = new int [3];
				returnIntent = new Intent ();
				handler_1 = new Handler();
				handler_2 = new Handler();
				thread = new Thread();
				// player has to exist before the first play_sound call, because play_sound
				// releases the current player before it creates the next one.
				player = MediaPlayer.create(context, R.raw.success);
				tf = Typeface.create("Helvetica",Typeface.BOLD);
				mess = new Paint();
				tf = Typeface.create("Helvetica",Typeface.BOLD);
				mess.setTypeface(tf);
				mess.setColor(Color.rgb(0, 112, 192));
				mess.setStrokeWidth(2*de);
				mess.setStyle(Paint.Style.FILL);
				mess.setTextSize(14*de);
				mnr=0; 
				// delta is set only for densities 3 and 1; other densities keep 0. At de = 3 the
				// formula works out to the height of c_play, so a height of 96 px gives delta 96.
				if (de==3){
					delta = (int) (100*de*c_play.getHeight()/300);
				}
				if (de==1){
					delta = 50;
				}
				de_x=delta;
				// Keeps the 11:29 ratio of dxy to dxx in integer maths; with delta 50, de_y = 550
				// / 29 = 18.
				de_y=de_x*11/29;
				shad = new Paint();
				shad.setColor(Color.LTGRAY);
				shad.setStrokeWidth(1*de);
				shad.setStyle(Paint.Style.FILL);
				shad.setTextSize(20*de);
				border = new Paint();
				border.setColor(Color.BLACK);
				border.setStrokeWidth(1*de);
				border.setTextSize(20*de);
				border.setStyle(Paint.Style.STROKE);
				// The view's context must be an Activity, or this cast throws.
				activity = (Activity) this.getContext();
				item_0 =new P3Dint();
				item_1 =new P3Dint();
				item_2 =new P3Dint();
				last_pair =new P3Dint();
				first_pairs = new ArrayList();
				second_pairs = new ArrayList();
				third_pairs = new ArrayList();
				last_pairs = new ArrayList();
				grid = new boolean [9] [9] [2];
				vars = new ArrayList();
				sol_set = new ArrayList<Integer>();
				Cur = new P3Dint();
				mp = MediaPlayer.create(context, R.raw.success);
				// Each PB slot gets its own object so that create_block_P3D_Array can write into
				// it in place.
				for (int j=0; j<8; j++ )
					for (int k=0; k<10; k++ )
						PB[j][k] = new P3Dint();
				test = false;
				// A fresh Level is built and create_doubled_pentomino_stack(8) shapes it before
				// ST.getCubes takes its cubes from L.n and L.C.
				L = new Level (context, snr, lnr, bitmaps, w0, h0, de);			
				L.create_doubled_pentomino_stack(8);
				ST.getCubes(L.n,L.C,0,10,G.cubes);		 
				Log.d(TAG, "CONSTRUCTOR DONE ");
				Toast.makeText(getContext(), " Game ready ", Toast.LENGTH_LONG).show();
				invalidate();
				// Relies on player, created above, and plays the success sound once setup is
				// complete.
				play_sound("success");
			}	
	}
	
	public void show_toast(String st){
		Toast.makeText(getContext(), st, Toast.LENGTH_LONG).show();
	}
	
	public void test_task(){
		
	}
	
	/**
	 * Shows the ground in drawing type 6 with the z = 0 cubes of all paired stones, then refreshes
	 * the inside flags of stones 12–28.
	 */
	public void final_task() {
		G.set_drawing_type(6);
		G.get_data(prepare_data_to_shift_blocks(0));
		L = new Level (context, snr, lnr, bitmaps, w0, h0, de);			 
		ST.getCubes(LB.n,LB.C,0,10,G.cubes);
		ST.blocks=true;
		for (int is=12; is<29; is++) {
			ST.inside(is);
		}
		int checked = ST.count_inside_stones();
		// The success sound plays only when count_inside_stones reports exactly 16.
		if (checked==16) {
			play_sound("success");			
		}
	}
	
	/**
	 * Returns x/y of every cube at height z0 from stones 12–28 that have a partner (B > -1).
	 * Nothing is merged, so a stone with three cubes at z0 adds three entries.
	 */
	public ArrayList prepare_data_to_shift_blocks(int z0){
		ArrayList P=new ArrayList();
		for (int is=12; is<29; is++)	{	
			if (ST.stones[is].B>-1){
				for (int jc=0; jc<5; jc++)	{	
					if (ST.stones[is].C[jc].z==z0){
						P2D P0=new P2D();
						P0.x=ST.stones[is].C[jc].x;
						P0.y=ST.stones[is].C[jc].y;
						P.add(P0);
					}
				}
			}
		}
		return P;
	}

	/**
	 * Flags a level point as inside for each cube of each stone that ST.inside reports inside.
	 * ST.inside is evaluated once per cube, so five times per stone.
	 */
	public void report_inside_cubes_to_level (){
		for (int is=12; is<29; is++)	{			
			for (int jc=0; jc<5; jc++)	{			
				if (ST.inside(is)) {
					jcube = L.get_level_pt_number (ST.stones[is].C[jc]);
					Log.d(TAG,"report_inside_cubes_to_level ,  stone "+is+" Cube "+jc+" level_pkt_nr "+jcube);
					L.C[jcube].inside=true;
				}
			}
		}
	}

	/**
	 * Sends stone is back, clears the selected cube (jcube = -1) and the variant list, and
	 * redraws.
	 */
	public void exit_help_placing(int is){
		Log.d(TAG, "exit_help_placing , back(is) : "+is);
		ST.back(is);
		jcube=-1;
		vars.clear();
		invalidate();
	}
	
	/**
	 * Shows the next or previous variant for the selected cube. A pending replace first puts
	 * old_var back with place_variant. With no cube selected it plays the error sound, shows a
	 * toast and returns -1 from the untouched P.
	 */
	public int action_variants(int typ){
		Log.d(TAG, "action_variants typ "+typ+"  total vars "+vars.size());
		Log.d(TAG, "action_variants typ :  "+typ+" jcube "+jcube+" replace : "+replace+" old_var "+old_var);
		P2D P = new P2D();
		P.x=-1; P.y=-1;
		if (replace){
			ST.place_variant(old_var);
			replace = false;
			old_var=-1;
		}
		if (jcube>-1){
			P=show_variants(typ);
		}else {
			play_sound("error");
			Toast.makeText(getContext(), "Sorry : select a Cube first.", Toast.LENGTH_SHORT).show();
		}
		// old_var takes P.y from show_variants, and the returned stone also becomes istone.
		old_var=P.y;	
		istone=P.x;
		return istone;
	}
	
	/**
	 * typ 1 places the variant at jv_0 and advances, typ -1 places it and steps back, and typ 0
	 * places jv_final again. At either end of vars jv_0 stays put and the error sound plays
	 * instead of rotate.
	 */
	public P2D show_variants (int typ){
		Log.d(TAG, "show_variants typ :  "+typ+" total vars "+vars.size());
		int jv=-1;
		int []  pt_nr = new int [5];
		int is;
		dat d0 = new dat();
		P2D P = new P2D ();
		draw_level = false;
		play = true;
		Log.d(TAG, "show_variants i_old :  "+i_old+" back(i_old)  jvs : "+jvs);
		// When jvs is -1 and jv_0 and i_old are both in range, the stone shown last goes back
		// first, so one variant at a time is on the board.
		if (jvs==-1&&jv_0>-1&& jv_0<vars.size()&&i_old>-1&& i_old< 29){
			ST.back(i_old);
		}
		if(typ==1){
			// Stones with an origin z of 0 or more count as placed before the next variant goes
			// down.
			for (is=12; is<29; is++){
				if (ST.stones[is].O.z>=0) ST.stones[is].placed=true;
			}
			// vars must hold at least jv_0 + 1 entries. For example, with three variants and jv_0
			// = 2, "var 3 of 3" is shown and the error sound marks the end.
			jv = (Integer) vars.get(jv_0);
			jv_final=jv;
			ST.get_stone_from_variant(jv);
			i_old=ST.place_variant(jv);
			if (i_old>-1&&i_old<29){
				Log.d(TAG, " var "+jv_0+" of "+vars.size()+" stone "+i_old+" placed "+ST.stones[i_old].placed);
			}
			reportAction(i_old);
			message=" var "+(jv_0+1)+" of "+vars.size()+" stone "+i_old;
			if(jv_0<vars.size()-1) {
				jv_0++;
				play_sound("rotate");
			}else {
				play_sound("error");
			}
		} 
		if(typ==0){
			play_sound("error");
			istone = ST.place_variant(jv_final);
			ST.stones[istone].gew=false;
			// jcube is taken again from the first cube of the placed stone, so the selection
			// follows the variant.
			jcube=L.get_level_pt_number(ST.stones[istone].C[0]); 
			if (ST.stones[istone].placed) {
				play_sound("error");
			}else{
				play_sound("rotate");
			}
			Log.d(TAG, " place_variant "+jv_final+" stone "+istone+" , inside  : "+ST.inside(istone)+" jcube : "+jcube);
			for (int j=0; j<5; j++){
				pt_nr[j]=L.get_level_pt_number(ST.stones[istone].C[j]); 
			}
		} 
		if(typ==-1){
			for (is=12; is<29; is++){
				if (ST.stones[is].O.z>=0) ST.stones[is].placed=true;
			}
			// Places the variant at the current index before stepping back; with jv_0 = 0 it shows
			// the first variant again and plays the error sound.
			if (jv_0>=0){
				jv = (Integer) vars.get(jv_0);
				jv_final=jv;
				i_old=ST.place_variant(jv);
				Log.d(TAG, " var "+jv_0+" of "+vars.size()+" stone "+i_old+" placed "+ST.stones[i_old].placed);
				reportAction(i_old);
				message=" var "+(jv_0+1)+" of "+vars.size()+" stone "+i_old;
			}
			if(jv_0>0) {
				jv_0--;
				play_sound("rotate");
			}else {
				play_sound("error");
			}
		} 
		invalidate();
		Log.d(TAG, " show_variants result , stone "+i_old+" jvs "+jvs);
		// x is the stone last placed (i_old) and y is jvs; action_variants reads them as istone
		// and old_var.
		P.x=i_old;
		P.y=jvs;
		return P;
	}
	
	/**
	 * Collects the VP level points of all stones in block bl_nr, then keeps each variant in ST.L1
	 * whose five VP points all fall in that set. Returns indices into ST.L1; the local vars is
	 * separate from the field, which the callers assign.
	 */
	public ArrayList get_variants_for_blocks(int bl_nr) {
		Log.d(TAG, "get_variants_for_blocks from original exact_var, L1 : "+ST.L1.size());
		int jv, jc, is;
		HashSet block=new HashSet();
		HashSet actual=new HashSet();
		HashSet temp=new HashSet();
		String st="";
		dat d1, d2;
		d1 = new dat();
		ArrayList vars =new ArrayList();
		for (is=12; is<29; is++){
			if(ST.stones[is].BL==bl_nr){
				st= st+" , "+is;
				for (jc=0 ; jc<5; jc++){
					block.add(ST.stones[is].VP[jc]);
				}
			}
		}
		Log.d(TAG, "    block "+bl_nr+" Stones "+st+" Cubes "+block);
		String st1="";
		for (jv=0; jv<ST.L1.size(); jv++){
			d2 = ST.L1.get(jv);
			actual.clear();
			temp.clear();
			temp.addAll(block);
			for (jc=0 ; jc<5; jc++){
				actual.add(d2.VP[jc]);
			}
			// Intersecting a copy with the variant's points leaves 5 only when every point lies in
			// the block; a variant sharing four of ten block points is dropped.
			temp.retainAll(actual);
			if (temp.size()==5){
				vars.add(jv);
				st1=st1+","+jv;
			}
		}
		Log.d(TAG, "    vars  : "+st1+" size "+vars.size());
		return vars;	
	}
	
	/**
	 * For each of the 8 blocks, copies its ten PB points into P0, builds LB from them, loads
	 * cubes, runs ST.exact_var and search_all, and records LS.size(). search_all clears LS first,
	 * so each count holds one run's solutions.
	 */
	public void search_solutions_for_each_block() {
		int [] solutions = new int [8];
		int jc;
		P3Dint[] P0 = new P3Dint[10];
		for (jc=0; jc<10;jc++) {
			P0[jc]=new P3Dint();
		}
		for (int nr0=0; nr0<8; nr0++) {
			for (jc=0; jc<10;jc++) {
				P0[jc].x=PB[nr0][jc].x;
				P0[jc].y=PB[nr0][jc].y;
				P0[jc].z=PB[nr0][jc].z;
			}
				
			LB.create_block_level(P0);
			ST.getCubes(LB.n,LB.C,0,10,G.cubes);
			ST.exact_var();
			search_all();
			solutions[nr0]=LS.size();
		}
		for (int nr0=0 ;nr0<8; nr0++){
			Log.d(TAG,"BLOCK "+nr0+"   Solutions : "+solutions[nr0]);
		}
	}
	
	/**
	 * Scans stones 12–27; each paired stone of block block_nr rewrites PB[block_nr], so the last
	 * such stone decides the order of that block's ten points.
	 */
	public void create_P3D_Array_for_each_block() {				
		for (int block_nr=0; block_nr<8; block_nr++) {
			for (int is=12; is<28; is++) {
				if (ST.stones[is].B>-1&&ST.stones[is].BL==block_nr) {
					create_block_P3D_Array(block_nr, is);	
				}
			}
		}	
		Log.d(TAG,"  create_P3D_Array_for_each_block DONE");
	}
	
	/**
	 * Stone is supplies slots 0–4 and its partner ST.stones[is].B supplies slots 5–9. The caller
	 * checks that B > -1 so that ib is a valid stone.
	 */
	public void create_block_P3D_Array(int nr, int is) {
		int ib=ST.stones[is].B;
		for (int jc=0; jc<5; jc++){
			PB[nr][jc].x=ST.stones[is].C[jc].x;
			PB[nr][jc].y=ST.stones[is].C[jc].y;
			PB[nr][jc].z=ST.stones[is].C[jc].z;
			int jb=jc+5;
			PB[nr][jb].x=ST.stones[ib].C[jc].x;
			PB[nr][jb].y=ST.stones[ib].C[jc].y;
			PB[nr][jb].z=ST.stones[ib].C[jc].z;
		}
	}
	
	/**
	 * Toggles help. Turning it on needs nr to name a block 0–7, as set by mark_block or
	 * startTouch. It builds LB from that block's PB points shifted 5 left, loads the block's
	 * variants and shows only the level.
	 */
	public void switch_help () {
		help=!help;
		Log.d(TAG, "  switch help, mark_block : "+mark_block+" block : "+nr+" help switched to "+help);
		
		if (help) message_5=" HELP " ;
		else message_5=" PLAY ";
		if (help) {
			Log.d(TAG, "  help TRUE, block "+nr);
			LB.actual_block=nr;
			LB.create_block_level(PB[nr]);
			// The shift draws the block copy 5 units in −x.
			LB.shift_block_level(-5,0);
			LB.set_drawing_type(0);
			LB.actual_block=nr;
			vars = get_variants_for_blocks (nr);
			draw_level = true;
			play = false;
			message =  "help-modus , draw_level "+draw_level;
		}
		if (!help){
			Log.d(TAG,"VIEW  help FALSE");
			move_playground=true;
	 	}
		Log.d(TAG, "  switch help DONE , help : "+help+" move playground : "+move_playground);
	invalidate();
	}
	
	/**
	 * Only stones above 11 are activated. After origin(), the stone moves 4 units in −x when the
	 * scene origin exceeds the screen in both w0 > width and h0 > height, else 6 units in +x.
	 */
	public void start_stone_placing (int is) {
		Log.d(TAG, "  start task, is "+is+" w0 "+w0+" width "+width+" h0 "+h0+" height "+height);
		P3Dint P=new P3Dint();
		if (help)	message_5=" HELP " ;
		else message_5=" PLAY ";
		finished = false;
		draw_level = false;
		if(is>11){
			ST.stones[is].active=true;
			ST.old_in = ST.n_in;
			ST.stones[is].origin();
			if (w0>width&&h0>height){
				ST.stones[is].move(-4,0,0); 
			} 
			else {ST.stones[is].move(6,0,0);} 
			// The shadow is set up only when snr > 0; draw_shadow takes the result of shadow.init.
			if(snr>0) draw_shadow=shadow.init(ST.stones[is]);
		} 
		invalidate();
	}
	
	/**
	 * Sends each gesture phase to its handler and redraws after every event. Returning true keeps
	 * the view receiving the move and up events of the gesture.
	 */
	@Override
	public boolean onTouchEvent (MotionEvent e) {
		int i = (int)de;
		int x = (int) e.getX();
		int y = (int) e.getY();
		// getAction() also carries the pointer index, so secondary-pointer events match none of
		// these.
		if (e.getAction()==MotionEvent.ACTION_DOWN){
			// button records whether the down touch hit a ground button; upTouch later resets it.
			button = startTouch (x,y);
		}
		if (e.getAction()==MotionEvent.ACTION_MOVE){
			moveTouch (x,y);
		}
		if (e.getAction()==MotionEvent.ACTION_UP){
			// drag is cleared before upTouch so the release never counts as a drag.
			drag=false;
			upTouch (x,y);
		}
		invalidate(); 
	return true; 
	}
	
	/**
	 * Takes the block number of the level point under (x, y) into nr, highlights that block with
	 * update_blocks and switches drawing to the level.
	 */
	public void mark_block(int x, int y) {
		mark_block = true;
		int l_pt_nr=L.handleActionDown(x,y);	
		if (l_pt_nr>-1){	
			nr=L.C[l_pt_nr].bl_nr;
			Log.d(TAG,"startTouch L.handleActionDown : l_pt_nr " +l_pt_nr+" block "+nr);
			message=" block "+nr;
			L.update_blocks(nr);
			draw_level = true;
			play = false;
		}else{
			Log.d(TAG,"startTouch L.handleActionDown --> nothing found : ERROR");
		}
	}
	
	/**
	 * Puts the Cursor beside cube js of stone is: rot 1 is one step in +x, 2 one step in −y, 3 one
	 * step in +z, and any other rot leaves (0, 0, 0). typ 1 reads is/js/rot from Cur; typ 0 reads
	 * them from P and stores them into Cur.
	 */
	public void cursor_action_turn(int typ, P3Dint P) {
		int is, js, x0=0, y0=0, z0=0; 
		if(typ==1){
			is=Cur.x;
			js=Cur.y;
			int rot = Cur.z;
			message_1="Cursor_action_turn typ "+typ+" : "+Cur.x+" , "+Cur.y+" , "+Cur.z ;
			switch (rot) {
				case 1:	
					// Example: a cube at (2, 1, 0) with rot 1 puts the cursor at (3, 1, 0).
					x0=ST.stones[is].C[js].x + 1;
					y0=ST.stones[is].C[js].y;
					z0=ST.stones[is].C[js].z;
					break;
				case 2:		
					x0=ST.stones[is].C[js].x;
					y0=ST.stones[is].C[js].y -1;
					z0=ST.stones[is].C[js].z;
					break;
				case 3:
					x0=ST.stones[is].C[js].x;
					y0=ST.stones[is].C[js].y;
					z0=ST.stones[is].C[js].z+1;
					break;	
			}
			Cursor.origin();
			Cursor.move(x0,y0,z0);
			Cursor.set_polygons();
		} 
		if(typ==0) {
			is=P.x;
			js=P.y;
			int rot = P.z;
			switch (rot) {
				case 1:	
					x0=ST.stones[is].C[js].x + 1;
					y0=ST.stones[is].C[js].y;
					z0=ST.stones[is].C[js].z;
					break;
				case 2:		
					x0=ST.stones[is].C[js].x;
					y0=ST.stones[is].C[js].y -1;
					z0=ST.stones[is].C[js].z;
					break;
				case 3:
					x0=ST.stones[is].C[js].x;
					y0=ST.stones[is].C[js].y;
					z0=ST.stones[is].C[js].z+1;
					break;	
			}
			Cursor.origin();
			Cursor.move(x0,y0,z0);
			Cursor.set_polygons();
			Cur.x=P.x;
			Cur.y=P.y;
			Cur.z=P.z;
			message_1="Cursor _action_turn typ : "+typ+" is "+Cur.x+" js "+Cur.y+" rot "+Cur.z;
		} 
	}
	
	/**
	 * Resets the per-touch state and refreshes the inside flags, then asks ST for a stone under
	 * the touch. With no stone hit, play mode tests ground cubes used as buttons or level cubes,
	 * and help mode selects a level cube and loads its block's variants. Returns whether a button
	 * was hit.
	 */
	public boolean startTouch (int x, int y){
		Log.d(TAG,"GAMES start touch , level , actual block : "+nr+" draw_level : "+draw_level+" moveplayground : "+move_playground+" help "+help+" mark_block "+mark_block+" jcube "+jcube); 
		P3Dint P1 = new P3Dint();
		P3Dint P2 = new P3Dint();
		button = false;
		options = false;
		ST.touched=false;
		action=-1;
		message="";
		Q_spot.x=x;
		Q_spot.y=y;
		P00.x=x;
		P00.y=y;
		// gew is cleared on all stones 12–28 before the hit test, so a stone marked by an earlier
		// touch does not stay marked.
		for (int is=12; is<29; is++)	{
			ST.inside(is);
			ST.stones[is].gew=false;
		}
			P2=ST.handleActionDown(x,y); 
			if (ST.touched)play_sound("rotate");
			// istone keeps the touched stone for moveTouch and upTouch.
			istone=P2.x; 
			Log.d(TAG,"GAMES start touch, ST.touched : "+ST.touched+" is : "+istone);  
			if(!ST.touched){ 
				Log.d(TAG, "GAMES start touch, ST.touched : "+ST.touched); 
				if (!help){
					jcube=G.handleActionDown(x,y);
					// Ground cubes 154, 160, 271 and 277 act as buttons, 277 once a block is
					// marked. 154 also saves a picture of the current view.
					if (jcube==154)	{
						button=true;
						message="Button , x "+G.cubes[jcube].x+" y "+G.cubes[jcube].y; 
						play=false;
						test=true;
						invalidate();
						save_task_picture();
					} 
					if (jcube==160)	{
						button=true;
						message="Button , x "+G.cubes[jcube].x+" y "+G.cubes[jcube].y; 
						play=false;
					} 
					if (jcube==271)	{
						play_sound("rotate");
						button=true;
						message="Button , x "+G.cubes[jcube].x+" y "+G.cubes[jcube].y; 
						play=false;
						draw_level = true;
						test_img=false;
						
					}
					// Button 277 needs a marked block (nr > -1). It builds LB from that block's PB
					// points shifted 5 left and arms block moving.
					if (jcube==277&&nr>-1)	{
						play_sound("rotate");
						button=true;
						message="Button , x "+G.cubes[jcube].x+" y "+G.cubes[jcube].y; 
						play=false;
						draw_level = true;
						Log.d(TAG,"Button 277 pressed , Block "+nr+" marked");
						mark_block = true;
						LB.actual_block=nr;
						LB.create_block_level(PB[nr]);
						LB.shift_block_level(-5,0);
						LB.set_drawing_type(0);
						LB.actual_block=nr;
						move_playground=true;
					}
					// A level ground cube that isn't a button marks a block: the level point under
					// the touch gives nr.
					if(jcube>-1&&!button && G.cubes[jcube].lev) { 
						message_1 = "DOWN : jcube > -1 && !button && G.cubes[jcube].lev ";
						mark_block=true;
						int l_pt_nr=L.handleActionDown(x,y);	
						if (l_pt_nr>-1){	
							nr=L.C[l_pt_nr].bl_nr;
							Log.d(TAG,"startTouch L.handleActionDown : l_pt_nr " +l_pt_nr+" block "+nr);
							message=" block "+nr;
							L.update_blocks(nr);
						}else{
							Log.d(TAG,"startTouch L.handleActionDown --> nothing found : ERROR");
						}
					} 	
				}	
				if (help) {				
					P0.x=x;
					P0.y=y;
					jcube=L.handleActionDown(x,y);
					Log.d(TAG,"startTouch , help : "+help+" L.handleActionDown --> jcube "+jcube);
					if (jcube>-1&&jcube<145){
						L.update_blocks(jcube);
					}
					// Selecting a cube restarts variant browsing from the first variant, with no
					// earlier stone to send back (i_old = -1).
					if (jcube>-1){
						vars = get_variants_for_blocks (L.C[jcube].bl_nr);
						jv_0=0;
						i_old=-1;
						message = "block "+L.C[jcube].bl_nr+" vars : "+vars.size();
					}
					draw_level = true;
				}	
				// From here on jcube holds the ground cube under the touch in both modes.
				jcube=G.handleActionDown(x,y);
				if (jcube>-1) { 
					if(!help&&nr>-1&&G.cubes[jcube].lev) mark_block = true;
					Log.d(TAG,"startTouch G.handleActionDown , jcube "+jcube+" , nr : "+nr+" lev "+G.cubes[jcube].lev+" mark_block : "+mark_block);
				}
				// A touch on a field cube outside help starts a pan; P0 stores the anchor that
				// moveTouch measures from.
				if (jcube>-1&&!button && !help && G.cubes[jcube].field){
					mark_block=false;
					P0.x=x;
					P0.y=y;
					Log.d(TAG,"Ground clicked on field ,   : "+P0.x+" /  "+P0.y);
					move_playground = true;
					draw_level = true;
				}
			}
		// Whatever branch ran, the touch ends with draw_level false and play true, so onDraw shows
		// the stones until another call changes these flags.
		draw_level = false;
		play = true;
		Log.d(TAG, "GAMES start touch done , ST.touched :  "+ST.touched+" move_playground "+move_playground+" draw_level "+draw_level);
		return button;
	}
	
	public void moveTouch (int x, int y) {
		P3Dint P1 = new P3Dint();
		Q_spot.x=x;
		Q_spot.y=y;
		// While a stone is held, ST.handleActionMove drags it and the shadow is turned off; a move
		// error plays one error sound and the flag is cleared.
		if (ST.touched) { 	
			drag = ST.handleActionMove(istone,x,y);		
			shadow.activ=false;
			if (ST.error) {
				play_sound("error");
				ST.error=false;
			}
			ST.stones[istone].gew = true; 
			if (ST.stones[istone].dragged) {
				drag = true; 
			}
			draw_level = false;
		}
		if (!ST.touched) {
			if (help){
				draw_level = true;
				P1.x=x;
				P1.y=y;
				// Panning adds three times the finger movement to w0/h0 and sends the new origin
				// to ST, G, L and LB. P0 then moves to the current point so each event adds only
				// its own step: a move from (100, 50) to (110, 48) adds 30 to w0 and −6 to h0.
				if (move_playground){
					dx=P1.x-P0.x;
					dy=P1.y-P0.y;
					w0=w0+dx*3;
					h0=h0+dy*3;
					ST.change_display_origin(w0,h0);
					G.change_display_origin(w0,h0);
					L.change_display_origin(w0,h0);
					LB.change_display_origin(w0,h0);
					P0.x=P1.x;
					P0.y=P1.y;
				}
			}
			if (!help && !mark_block){	
				if (!button) {
					P1.x=x;
					P1.y=y;
				}
				// Panning outside help requires no marked block and no button, the same conditions
				// under which P1 was set from the touch above.
				if (move_playground && !button){
					dx=P1.x-P0.x;
					dy=P1.y-P0.y;
					w0=w0+dx*3;
					h0=h0+dy*3;
					ST.change_display_origin(w0,h0);
					G.change_display_origin(w0,h0);
					L.change_display_origin(w0,h0);
					LB.change_display_origin(w0,h0);
					P0.x=P1.x;
					P0.y=P1.y;
					draw_level = true;
				}
			}
			// With a block marked, L.handleActionMove yields a step; a non-zero step is tried with
			// block_move, a result of 1 plays the error sound, and G reloads the level cubes.
			if (mark_block&&!button)	{
				nr = L.actual_block;
				P3Dint P = new P3Dint();
				P=L.handleActionMove(nr, x, y);			
				if (P.x!=0||P.y!=0) {	
					Log.d(TAG,"Level drag "+P.x+" , "+P.y);
					if (L.block_move(nr,P.x,P.y,10)==1) play_sound("error");
					else play_sound("rotate");
					G.getCubes(L.n,L.C); 
				}
			}
		}
	}
	
	public void upTouch (int x, int y) {
		// Each paired stone that in_air reports floating moves down one step in z; blocks is false
		// only during this loop.
		if (ST.blocks){
			ST.blocks=false;
			for (int is=12; is<29; is++)	{
				if(ST.stones[is].B>-1){
					if(ST.in_air(false,is)){
						ST.stones[is].move(0,0,-1);
					}	
				}
			}
			ST.blocks=true;
		}
			// A release on ground cube 277 keeps level drawing on, which skips the stone handling
			// below.
			jcube=G.handleActionDown(x,y);
			if (jcube==277)	{
				draw_level = true;
				play = false;
			}
		if (!draw_level) {
			if (!help){
				Q=new P2D();
				delta_x=0;
				delta_y=0;
			}
			// In help mode the release also reports which level points are covered by inside
			// stones.
			if (help){
				move_playground=true;
				Q=new P2D();
				delta_x=0;
				delta_y=0;
				report_inside_cubes_to_level ();
			}
			// handleActionUp returns a code: 1 unmarks, 2 pushes a stone that ended outside down
			// 20 and plays the error sound, 3 finishes the task, 4 stores the stone as tstone, 6
			// refreshes placed variants, and 7 starts the one-second spot marker at the release
			// point.
			if (!help && ST.valid(istone)) {
				if(ST.touched){ 			
					int typ = ST.handleActionUp (0);
					ST.touched=false;
					ST.stones[istone].unmark();
					marked=false;
					switch (typ) { 
						case 1: 
							ST.inside(istone);
							ST.touched=false;
							ST.stones[istone].unmark();
							break;
						case 2:  
							ST.inside(istone);
							if(ST.outside){
								ST.stones[istone].move(0,0,-20);
								reportAction(istone);
								play_sound("error");
							}
							break;
						case 3:	
							task_finished ();
							break;
						case 4: 
							marked=true;
							show_group = false;
							if (ST.valid(istone)) {
								tstone=istone;
							}
							break;
						case 6: 
							ST.inside(istone);	
							ST.get_placed_variants();
							play_sound("rotate");
							break;
						case 7: 
							start_timing_task_1();
							spot = true;
							spot_loop=0;
							Q_spot.x=x;
							Q_spot.y=y;
							break;
					}
					// The shadow is rebuilt for the released stone, and an active shadow then
					// names the current stone for both this view and ST.
					if  (ST.valid(istone)) shadow.init(ST.stones[istone]);
				}
				if (shadow.activ){
					istone=shadow.istone;
					ST.istone=istone;
				}
			}	
		}
		// Placed variants are recomputed after every release, whichever branch ran.
		ST.get_placed_variants ();
		button = false;
		Log.d(TAG,"UP_TOUCH DONE , mark_block : "+mark_block+" move_playground "+move_playground);
		if (help)	message_5=" HELP " ;
		else message_5=" PLAY ";
		// As in startTouch, the release ends in play mode with draw_level false.
		draw_level = false;
		play = true;
	}

	/**
	 * Paints in layers: background, ground, level parts when draw_level is set, shadow, stones
	 * when play is set, then status texts. Text positions scale with de, so at de = 2 message sits
	 * at (20, 40) and st_time sits 200 px left of the right edge.
	 */
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		canvas.drawColor(Color.LTGRAY);
		if (G!=null){
			G.draw(canvas); 
			if (draw_level) {
				L.draw(canvas);
				LB.draw(canvas);
			}
			if (draw_shadow) shadow.draw(canvas);
			if (play) ST.draw(canvas);
			canvas.drawText(message, 10*de, 20*de, mess);
			canvas.drawText(message_2, 10*de, 40*de, mess); 
			canvas.drawText(message_5, 10*de, (height*80/100)-20*de, border);
			canvas.drawText(st_time, width - (100*de), 20*de, mess); 
			
			// The spot shows a fixed marker at (20·de, 40·de), plus one at the last touch point
			// unless Q_spot.x is 0.
			if (spot) {
				canvas.drawCircle(20*de, 40*de, 8*de, shad);
				canvas.drawCircle(20*de, 40*de, 8*de, border);
				if (Q_spot.x!=0){
					canvas.drawCircle(Q_spot.x, Q_spot.y, 8*de, shad);
					canvas.drawCircle(Q_spot.x, Q_spot.y, 8*de, border);
				}
			}
		}
	}
	
	/**
	 * Appends to LS1 each solution in LS whose ground stones (those with a cube on level z 0)
	 * split into 4 left and 4 or 6 right by origin x sign. ST is reset and each ground stone is
	 * placed to sort it; LS1 is not cleared, so repeated calls add to it.
	 */
	public void select_solutions () {
		HashSet left =new HashSet();
		HashSet right =new HashSet();
		HashSet left_b =new HashSet();
		HashSet right_b =new HashSet();
		dat d;
		int [][] solutions = new int [5000][8];
		int count=0;
		int jv, js;
		for (js=0; js<LS.size() ; js++){
			Log.d(TAG, " loop solution : "+js);
			ST.back();
			left_b.clear();
			right_b.clear();
			left.clear();
			right.clear();
			int [] solu = LS.get(js).solu;
			st="";
			for (int i=12; i<29; i++) {	
				for (int jc1=0; jc1<5; jc1++) {
					ST.stones[i].C[jc1].mark=false;
					ST.stones[i].C[jc1].play=true;
				}
			}	
			for (int j=0; j<16 ; j++){
				jv= solu[j];
				is = ST.L1.get(jv).istone;
				st=st+is+",";
			}
			for (int j=0; j<16 ; j++){
				jv= solu[j];
				d = ST.L1.get(jv);
				is = d.istone;
				if (d.Ox<0){
					left.add(is);
				}
				else {
					right.add(is);
				}
			}
			for (int j=0; j<16 ; j++){
				jv= solu[j];
				d = ST.L1.get(jv);
				is = d.istone;		
				boolean flag=false;
				for (int jc2=0; jc2<5; jc2++){
					int nr = d.VP[jc2];
					if(L.C[nr].z==0){
						flag=true;
						break;
					}
				}
				if (flag){
					ST.place_variant(jv);
					ST.inside(is);
					ST.stones[is].active=true;
					ST.stones[is].placed=true;
					if (ST.stones[is].O.x<0) {
						left_b.add(is);
					}
					else {
						right_b.add(is);
					}
				}
			}
			// Example: left_b 4 with right_b 6 passes, while left_b 5 fails whatever right_b
			// holds.
			if (left_b.size()==4&&(right_b.size()==4||right_b.size()==6)){
				count++;
				LS1.add(new solution_new(solu));
			}
		}
		Log.d(TAG, " solution filter :  left_b.size() == 4 &&  (right_b.size() == 4 || right_b.size() == 6 ) "+LS1.size());	
	}

	/**
	 * Accepts i1..i4 (ns 4) or i1..i6 (ns 6) only when all are distinct, each listed pair is a
	 * neighbor pair by the first stone's N set, and fewer than 100 were recorded. typ 11 with ns 4
	 * also excludes stones marked on_ground. Returns the stones, or all zeros on rejection;
	 * callers test r[0] > 11 because stone numbers start at 12.
	 */
	public int [] check_pairs (int ns, int typ, int i1, int i2, int i3, int i4, int i5, int i6) {
		int conn =0;
		int [] result = new int [6];
		// search_count indexes this 100-row table, so the search_count < 100 test keeps every
		// write in range.
		int [][] sol = new int [100][6];
		Random r = new Random();
		HashSet stones =new HashSet();
		if (ns==4){
			stones.add(i1);
			stones.add(i2);
			stones.add(i3);
			stones.add(i4);
		}
		if (ns==6){
			stones.add(i1);
			stones.add(i2);
			stones.add(i3);
			stones.add(i4);
			stones.add(i5);
			stones.add(i6);
		}
		if (stones.size()==4&&ns==4&&ST.stones[i1].N.contains(i2)&&ST.stones[i3].N.contains(i4)&&search_count<100){
			// && binds tighter than ||, so the on_ground test applies only to typ 11; typ 1 and 2
			// accept any four stones.
			if (typ==11&&!ST.stones[i1].on_ground&&!ST.stones[i2].on_ground&&!ST.stones[i3].on_ground&&!ST.stones[i4].on_ground||typ==2||typ==1){
				conn = conn + ST.get_conn_size(i1, i2);
				conn = conn + ST.get_conn_size(i3, i4);	
				sol [search_count] [0]=i1;
				sol [search_count] [1]=i2;
				sol [search_count] [2]=i3;
				sol [search_count] [3]=i4;		
				for (int js=0; js<4; js++){
					result[js]=sol [search_count] [js];	
				}
				search_count++;
				if (conn<min_conn){
					min_conn=conn;
				}
				if (conn>max_conn){
					max_conn=conn;
				}
			}
		}
		if (stones.size()==6&&ns==6&&ST.stones[i1].N.contains(i2)&&ST.stones[i3].N.contains(i4)&&ST.stones[i5].N.contains(i6)&&search_count<100){
			conn = conn + ST.get_conn_size(i1, i2);
			conn = conn + ST.get_conn_size(i3, i4);	
			conn = conn + ST.get_conn_size(i5, i6);	
			sol [search_count] [0]=i1;
			sol [search_count] [1]=i2;
			sol [search_count] [2]=i3;
			sol [search_count] [3]=i4;		
			sol [search_count] [4]=i5;
			sol [search_count] [5]=i6;		
			for (int js=0; js<6; js++){
				result[js]=sol [search_count] [js];	
			}
			search_count++;
			if (conn<min_conn){
				min_conn=conn;
			}
			if (conn>max_conn){
				max_conn=conn;
			}
		}
		return result;
	}
	
	/**
	 * Lays out solution solu: places all 16 variants and splits stones into ground ones (a cube on
	 * level z 0) and upper ones, each left or right by origin x sign. For each of the four groups
	 * a pairing of neighbors is searched with check_pairs and handed to ST.set_blocks, numbering
	 * through pt_nr. All stones then drop 20 and place_stones_of_set lifts pairs into fixed slots.
	 */
	public void prepare_task(int tasknr, int [] solu){
		int limit=0;
		int i1, i2, i3, i4, i5=-1, i6=-1;
		int jv, nr, pt_nr;
		dat d;
		HashSet left =new HashSet();
		HashSet right =new HashSet();
		HashSet left_b =new HashSet();
		HashSet right_b =new HashSet();
		HashSet left_u =new HashSet();
		HashSet right_u =new HashSet();
		int [] r = new int [6];
		int [] r1 = new int [6];
		boolean saved=false;
		int [][] sol_max = new int [8][2];
		ST.back();
		left_b.clear();
		right_b.clear();
		left.clear();
		right.clear();
		for (int i=12; i<29; i++) {	
			for (int s=0; s<5; s++) {
				ST.stones[i].C[s].mark=false;
				ST.stones[i].C[s].play=true;
			}
		}	
		for (int j=0; j<16 ; j++){
			jv= solu[j];
			d = ST.L1.get(jv);
			is = d.istone;
			if (d.Ox<0){
				left.add(is);
			}
			else {
				right.add(is);
			}
		}
		for (int j=0; j<16 ; j++){
			jv= solu[j];
			d = ST.L1.get(jv);
			is = d.istone;		
			boolean flag=false;	
			for (int jc=0; jc<5; jc++){
				nr = d.VP[jc];
				if(L.C[nr].z==0){
					flag=true;
					// on_ground marks stones touching level z 0; the typ 11 searches for upper
					// stones below exclude them.
					ST.stones[is].on_ground=true;
					break;
				}
			}
			if (flag){
					ST.place_variant(jv);
					ST.inside(is);
					if (ST.stones[is].O.x<0) {
						left_b.add(is);
					}
					else {
						right_b.add(is);
					}
			}	
			if (!flag){	
					ST.place_variant(jv);
					ST.inside(is);
					if (ST.stones[is].O.x<0) {
						left_u.add(is);
					}
					else {
						right_u.add(is);
					}		
			}
		}
		// Neighbor sets are limited to left_b so that the search below pairs only left ground
		// stones.
		for (int j=0; j<16 ; j++){
			jv= solu[j];
			d = ST.L1.get(jv);
			is = d.istone;
			ST.stones[is].N = (HashSet) ST.get_neighbors_set (is, left_b);
		}
		found=false;
		search_count=0;
		selected_four_search : 
		for (i1=12; i1<29 ; i1++){
			if(left_b.contains(i1)) {
				for (int js=12; js<29 ; js++){
					if(ST.stones[i1].N.contains(js)) {
						i2=js;
						for (int i3_loop=12; i3_loop<29; i3_loop++){
							if(left_b.contains(i3_loop)&&i3_loop!=i1&&i3_loop!=i2){ 
								i3=i3_loop;
								for (int js2=12; js2<29; js2++){
									if(ST.stones[i3].N.contains(js2)&&js2!=i1&&js2!=i2&&js2!=i3) {
										i4=js2;
										// Only the first accepted pairing is copied to r1, and the
										// search stops as soon as one is accepted.
										r = check_pairs(left_b.size(), 1, i1, i2, i3, i4, i5, i6);
										if (!saved&&r[0]>11){
											for (int j0=0; j0<6; j0++){
												r1[j0]=r[j0];
											}
											saved=true;
										}
										if (r[0]>11){
											break selected_four_search;	
										}
									}
								}		
							}
						}
					}
				}
			}
		}
		pt_nr=0;
		// set_blocks returns the next point number, so each group continues where the previous one
		// ended.
		pt_nr=ST.set_blocks("left_b",left_b, r1, pt_nr);
		for (int j=0; j<16 ; j++){
			jv= solu[j];
			d = ST.L1.get(jv);
			is = d.istone;
			ST.stones[is].N = (HashSet) ST.get_neighbors_set (is, right_b);
		}
		found=false;
		search_count=0;
		saved=false;
		i5=-1;
		i6=-1;
		// i6 ends as the last neighbor of i5 that differs from i1..i4; check_pairs then rejects
		// any other repeats among the six.
		selected_six_search : for (i1=12; i1<29 ; i1++){
			if(right_b.contains(i1)) {
				for (int js=12; js<29 ; js++){
					if(ST.stones[i1].N.contains(js)) {
						i2=js;
						for (int i3_loop=12; i3_loop<29; i3_loop++){
							if(right_b.contains(i3_loop)){ 
								i3=i3_loop;
								for (int js2=12; js2<29; js2++){
									if(ST.stones[i3].N.contains(js2)) {
										i4=js2;
										for (int i5_loop=12; i5_loop<29; i5_loop++){
											if(right_b.contains(i5_loop)){ 
												i5=i5_loop;
												for (int js8=12; js8<29; js8++){
													if(ST.stones[i5].N.contains(js8)&&js8!=i1&&js8!=i2&&js8!=i3&&js8!=i4){
														i6= js8; 
													}
												}	
												r = check_pairs(right_b.size(), 2, i1, i2, i3, i4, i5, i6);
												if (!saved&&r[0]>11){
													for (int j0=0; j0<6; j0++){
														r1[j0]=r[j0];
													}
													saved=true;
												}
												if (r[0]>11){
													break selected_six_search;	
												}
											}
										}
									}
								}		
							}
						}
					}
				}
			}
		}
		pt_nr=ST.set_blocks("right_b", right_b, r1, pt_nr);
		for (int j=0; j<16 ; j++){
			jv= solu[j];
			d = ST.L1.get(jv);
			is = d.istone;
			// Upper left stones get unfiltered neighbor sets, since the on_ground checks below
			// take over the filtering.
			if (left_u.contains(is)) ST.stones[is].N = (HashSet) ST.get_neighbors_set (is, null);
		}	
		if (left_u.size()==4){
			found=false;
			search_count=0;
			saved=false;
			left_u_search : for (int ip=12; ip<29 ; ip++)	{
				if(left_u.contains(ip)) {
					i1 = ip;	
					for (int js=12; js<29; js++){
						if(ST.stones[i1].N.contains(js)&&!ST.stones[i1].on_ground) {
							i2=js;
							for (int i3_loop=12; i3_loop<29; i3_loop++){
								if(left_u.contains(i3_loop)&&!ST.stones[i3_loop].on_ground&&i3_loop!=i1&&i3_loop!=i2){ 
									i3=i3_loop;
									for (int js2=12; js2<29; js2++){
										if(ST.stones[i3].N.contains(js2)&&!ST.stones[js2].on_ground) {
											i4=js2;
											r = check_pairs(left_u.size(), 11, i1, i2, i3, i4, i5, i6);
											if (!saved&&r[0]>11){
												for (int j0=0; j0<6; j0++){
													r1[j0]=r[j0];
												}
												saved=true;
											}
											if (r[0]>11){
												break left_u_search;	
											}
										}
									}		
								}
							}
						}
					}
				}	
			}	
		}
		pt_nr=ST.set_blocks("left_u",left_u, r1, pt_nr);
		for (int j=0; j<16 ; j++){
			jv= solu[j];
			d = ST.L1.get(jv);
			is = d.istone;	
			if (right_u.contains(is)) ST.stones[is].N = (HashSet) ST.get_neighbors_set (is, right_u);
		}
		// Two upper right stones are paired directly in r without check_pairs: i2 becomes the last
		// neighbor of the first stone found, or stays -1 when it has none.
		if (right_u.size()==2){
			i2=-1;
			found=false;
			search_count=0;
			selected_two_search :
				for (int ip=12; ip<29 ; ip++)	{
					if(right_u.contains(ip)) {
						i1=ip;
						for (int js=12; js<29; js++){
							if(ST.stones[i1].N.contains(js)) {
								i2=js;
							}
						}
						r[0]=i1;
						r[1]=i2;
						break selected_two_search;	
					}	
				}
			if (i2==-1) Log.d(TAG, "RIGHT UP SIZE : "+right_u.size()+" NOT CONNECTED  --> TWO SEPARATED STONES ");
		}
		if (right_u.size()==4){
			found=false;
			search_count=0;
			saved=false;
			right_u_search : for (int ip=12; ip<29 ; ip++)	{
				if(right_u.contains(ip)) {
						i1 = ip;	
					for (int js=12; js<29; js++){
						if(ST.stones[i1].N.contains(js)&&!ST.stones[i1].on_ground) {
							i2=js;
							for (int i3_loop=12; i3_loop<29; i3_loop++){
								if(right_u.contains(i3_loop)&&!ST.stones[i3_loop].on_ground&&i3_loop!=i1&&i3_loop!=i2){ 
									i3=i3_loop;
									for (int js2=12; js2<29; js2++){
										if(ST.stones[i3].N.contains(js2)&&!ST.stones[js2].on_ground) {
											i4=js2;
											r = check_pairs(right_u.size(), 11, i1, i2, i3, i4, i5, i6);
											if (!saved&&r[0]>11){
												for (int j0=0; j0<6; j0++){
													r1[j0]=r[j0];
												}
												saved=true;
											}
											if (r[0]>11){
											break right_u_search;	
											}
										}
									}		
								}
							}
						}
					}
				}	
			}	
		}
		// right_u gets r, which holds the two-stone pair from above or the last check_pairs
		// result.
		ST.set_blocks("right_u",right_u, r, pt_nr);
		for (int js = 12; js<29 ; js++){
			// Every stone drops by 20 in z so that place_stones_of_set can raise each pair by 20
			// into its slot.
			ST.stones[js].move (0,0,-20);
		}
		// cases fall through: each set also places the sets after it
		for (int s=0; s<3; s++){
			HashSet temp3 =new HashSet();
			switch (s) {
				case 0: 
					temp3.clear();
					temp3.addAll(left_b);
					min=0;
					// Example with left_b 4, right_b 4 and left_u 4: the limits are 2, 4 and 6 and
					// then 8, so each set fills the slots after the previous one.
					limit=left_b.size()/2;
					place_stones_of_set(s, min, limit, temp3);
				case 1: 
					temp3.clear();
					temp3.addAll(right_b);
					min=limit;
					limit=left_b.size()/2+right_b.size()/2;
					place_stones_of_set(s, min, limit, temp3);	
				case 2: 
					temp3.clear();
					temp3.addAll(left_u);
					min=limit;
					limit=left_b.size()/2+right_b.size()/2+left_u.size()/2;
					place_stones_of_set(s, min, limit, temp3);
				case 3:
					temp3.clear();
					temp3.addAll(right_u);
					min=limit;
					limit=8;
					place_stones_of_set(s, min, limit, temp3);
					break;
			}
		}
		// A stone whose five cubes all lie above z 0 moves down one step.
		for (int js = 12; js<29 ; js++){
			int count=0;
			for (int jc2 = 0; jc2<5 ; jc2++){
				if (ST.stones[js].C[jc2].z>0) count++;
			}
			if (count==5) ST.stones[js].move (0,0,-1);
		}
	}
	
	/**
	 * Moves level cube jc onto the cube of whichever paired stone has VP jc and copies that
	 * stone's block number, so the level takes the shape of the laid-out task. ST and G then
	 * reload the cubes and every stone's placed flag is cleared.
	 */
	public void create_pento_task_level (){	
		Log.d(TAG, "create task_level , L.n : "+L.n);
		int is, js, pt_nr=0, jc;
		int [][] pair = new int [8][2];
		for (is=12; is<29; is++)	{	
			ST.stones[is].gew=false;
			ST.inside(is);
		} 
		pt_nr=0;
		for (is=12; is<29; is++)	{
			if(ST.stones[is].B>is){
				pair[pt_nr][0]=is;
				pair[pt_nr][1]=ST.stones[is].B;
				pt_nr++;
			}
		}
		for (jc=0; jc<=L.n; jc++) { 
			st="";
			for (is=12; is<29; is++)	{
				if(ST.stones[is].B>-1){
					for (js=0; js<5; js++)	{
						if(ST.stones[is].VP[js]==jc) {
							L.C[jc].origin();
							L.C[jc].move(ST.stones[is].C[js].x, ST.stones[is].C[js].y, ST.stones[is].C[js].z);
							L.C[jc].bl_nr=ST.stones[is].BL;
							st = " S is "+is+" S js "+js+" : "+ST.stones[is].C[js].x+" , "+ST.stones[is].C[js].y+" , "+ST.stones[is].C[js].z;
						}
					}
				}
			}
		}
		ST.getCubes(L.n,L.C,0,10,G.cubes);
		G.getCubes(L.n,L.C);
		for (is=12; is<29; is++)	{	
			ST.stones[is].placed=false;
		} 
	}
	
	/**
	 * part 0 handles blocks 0–3 and part 1 blocks 4–7; any other value moves nothing and returns
	 * false. Each stone of a block is shifted by its negative origin and then to the block's slot,
	 * and its partner keeps the same offset delta.
	 */
	public boolean place_blocks(int part) {
		HashSet first_part =new HashSet();
		HashSet second_part =new HashSet();
		int is, i0, js, min=0, max=0;
		boolean in_air=false;
		if (part==0){
			min=0;
			max=4;
		}
		if (part==1){
			min=4;
			max=8;
		}
		for (int nr=min; nr<max; nr++){
			for (js=12; js<29; js++){
				if(ST.stones[js].B>-1){
					if (ST.stones[js].BL==nr) {
						is=js;
						i0=ST.stones[is].B;
						delta_x = ST.stones[is].O.x -  ST.stones[i0].O.x;
						delta_y = ST.stones[is].O.y -  ST.stones[i0].O.y;
						dx = ST.stones[is].O.x;
						dy = ST.stones[is].O.y;
						ST.stones[is].move(-dx,-dy,0);
						dx = ST.stones[i0].O.x;
						dy = ST.stones[i0].O.y;
						ST.stones[i0].move(-dx,-dy,0);
						switch (nr){
							case 0: 
								// Example for block 0: a stone at origin (2, 5) whose partner is
								// at (1, 5) gives delta_x 1, so the partner gets (2, 7, 0) after
								// its own reset.
								ST.stones[is].move (3,7,0); 
								ST.stones[i0].move (3-delta_x,7-delta_y,0); 
								break;
							case 1: 
								ST.stones[is].move (7,3,0); 
								ST.stones[i0].move (7-delta_x,3-delta_y,0); 
								break;
							case 2: 
								ST.stones[is].move (3,-7,0); 
								ST.stones[i0].move (3-delta_x,-7-delta_y,0); 
								break;
							case 3: 
								ST.stones[is].move (7,-3,0); 	
								ST.stones[i0].move (7-delta_x,-3-delta_y,0); 
								break;
							case 4: 
								ST.stones[is].move (-3,7,0); 
								ST.stones[i0].move (-3-delta_x,7-delta_y,0); 
								break;
							case 5: 
								ST.stones[is].move (-7,3,0); 
								ST.stones[i0].move (-7-delta_x,3-delta_y,0); 
								break;
							case 6: 
								ST.stones[is].move (-3,-7,0); 
								ST.stones[i0].move (-3-delta_x,-7-delta_y,0); 
								break;
							case 7: 
								ST.stones[is].move (-7,-3,0); 
								ST.stones[i0].move (-7-delta_x,-3-delta_y,0); 
								break;
						}
					}
					// in_air is overwritten for each paired stone, so the result reflects the
					// highest-numbered paired stone of the last block pass.
					in_air = ST.in_air(false,js);
				} 
			}
		}
		return in_air;
	}
	
	/**
	 * Fills slots min to limit − 1. For each slot it scans up from stone 12 for the first unplaced
	 * paired stone in temp, moves it and its partner to the slot's x/y at +20 in z, and marks both
	 * placed. done ends the scan after one pair and is reset for the next slot; a slot with no
	 * such stone stays empty.
	 */
	public void place_stones_of_set(int set, int min, int limit, HashSet temp) {
		loop=min;
		// loop, is, i0, dx, dy and delta_x/delta_y are fields, so this overwrites values that
		// touch handling also uses.
		while (loop<limit){
			is=11;
			while (!done&&is<28){
				is++;
				if (!ST.stones[is].placed&&temp.contains(is)&&ST.stones[is].B>-1){
					i0=ST.stones[is].B;
					delta_x = ST.stones[is].O.x -  ST.stones[i0].O.x;
					delta_y = ST.stones[is].O.y -  ST.stones[i0].O.y;
					dx = ST.stones[is].O.x;
					dy = ST.stones[is].O.y;
					ST.stones[is].move(-dx,-dy,0);
					dx = ST.stones[i0].O.x;
					dy = ST.stones[i0].O.y;
					ST.stones[i0].move(-dx,-dy,0);
					// Example for slot 2: the stone is shifted by its negative origin and then by
					// (2, 6, 20), and a partner one x unit further left (delta_x 1) gets (1, 6,
					// 20).
					switch (loop){
						case 0: 
							ST.stones[is].move (-7,4,20);
							ST.stones[is].placed=true;
							ST.stones[i0].move (-7-delta_x,4-delta_y,20);
							ST.stones[i0].placed=true;
							break;
						case 1:
							ST.stones[is].move (-4,6,20);
							ST.stones[is].placed=true;
							ST.stones[i0].move (-4-delta_x,6-delta_y,20);
							ST.stones[i0].placed=true;
							break;
						case 2: 
							ST.stones[is].move (2,6,20);
							ST.stones[is].placed=true;
							ST.stones[i0].move (2-delta_x,6-delta_y,20);
							ST.stones[i0].placed=true;
							break;
						case 3: 
							ST.stones[is].move (7,4,20);
							ST.stones[is].placed=true;
							ST.stones[i0].move (7-delta_x,4-delta_y,20);
							ST.stones[i0].placed=true;
							break;
						case 4: 
							ST.stones[is].move (-8,-3,20);
							ST.stones[is].placed=true;
							ST.stones[i0].move (-8-delta_x,-3-delta_y,20);
							ST.stones[i0].placed=true;
							break;
						case 5: 
							ST.stones[is].move (-3,-6,20);
							ST.stones[is].placed=true;
							ST.stones[i0].move (-3-delta_x,-6-delta_y,20);
							ST.stones[i0].placed=true;
							break;
						case 6: 
							ST.stones[is].move (2,-6,20);
							ST.stones[is].placed=true;
							ST.stones[i0].move (2-delta_x,-6-delta_y,20);
							ST.stones[i0].placed=true;
							break;
						case 7: 
							ST.stones[is].move (7,-4,20);
							ST.stones[is].placed=true;
							ST.stones[i0].move (7-delta_x,-4-delta_y,20);
							ST.stones[i0].placed=true;
							break;
					}
					done = true;
				}	
			}
			loop++;
			done = false;
		}
	}
	
	/**
	 * Builds a two-part level, loads its cubes, reads the variants into ST.L1 and the filtered
	 * solutions into LS from raw resources by file name.
	 */
	public void prepare_big_cube_parts() {
		L = new Level (context, snr, lnr, bitmaps, w0, h0, de);
		L.create_two_parts();
		Log.d(TAG, " prepare_big_cube_parts , L.n "+L.n);
		draw_level=true;
		ST.getCubes(L.n,L.C,0,10,G.cubes);
		filename = "big_cube_two_parts_variants" ;
		ST.L1 = (ArrayList<dat>)Level.read_ser_data_from_raw(context, filename);
		filename = "big_cube_two_parts_solutions" ;
		
		filename = "solutions_filtered_to_ls1" ;
		LS =(List<solution_new>) Level.read_ser_data_from_raw(context, filename);
		Log.d(TAG, " solutions : "+LS.size());
	}
	
	/**
	 * part 0 selects stones with origin x > 0 and part 1 those with x < 0; x = 0 belongs to
	 * neither.
	 */
	public boolean location (int is, int part){
		boolean result = false;
		if (part==0&&ST.stones[is].O.x>0) result = true;
		if (part==1&&ST.stones[is].O.x<0) result = true;
		return result;
	}
	
	/**
	 * Builds three stages of neighbor pairs among one part's stones. first_pairs hold (0, stone,
	 * neighbor). second_pairs point to a first pair by x and avoid its stones. third_pairs point
	 * to a second pair by x and avoid all four stones. check_pairs and place_pairs follow these x
	 * links backward.
	 */
	public void prepare_pairs(int part){
		int [] loop = new int [29];
		for (int is1=12; is1<29; is1++){
			if(location(is1,part)&&ST.stones[is1].v>-1){	
				ST.stones[is1].N1 = (HashSet) ST.get_neighbors_set_1 (is1);
				// create_first_pairs returns index + 1 in z, so the loop walks ST.liste once.
				// ST.liste must hold at least N1.size() entries after get_neighbors_set_1.
				while (loop[is1]<ST.stones[is1].N1.size()){
					P3Dint input = create_first_pairs (is1, loop[is1], ST.liste); 
					loop[is1] = input.z;
					item_0=new P3Dint();
					item_0.x=0;
					item_0.y=input.x;
					item_0.z=input.y;
					first_pairs.add(item_0);
				}	
				ST.liste.clear();
			}
		}
		ST.liste.clear();
	
		for (int j=0; j<first_pairs.size(); j++){	
			item_0=new P3Dint();
			item_0 = (P3Dint) first_pairs.get(j);
			for (int is1=12; is1<29; is1++){
				if(location(is1,part)&&is1!=item_0.y&&is1!=item_0.z){
					// The position is reset for every first pair, since each first pair yields its
					// own neighbor set.
					loop[is1]=0;
					ST.stones[is1].N1 = (HashSet) ST.get_neighbors_set_2 (is1, item_0.y, item_0.z);
					while (loop[is1]<ST.stones[is1].N1.size()){
						P3Dint input = create_second_pairs (is1, loop[is1], ST.liste); 
						loop[is1] = input.z;
						item_1=new P3Dint();
						item_1.x=j;
						item_1.y=input.x;
						item_1.z=input.y;
						item_0=new P3Dint();
						item_0 = (P3Dint) first_pairs.get(j);
						second_pairs.add(item_1);
					}	
					ST.liste.clear();
				}
			}
		}	
		
		for (int j=0; j<second_pairs.size(); j++){	
			item_1=new P3Dint();
			item_1 = (P3Dint) second_pairs.get(j);
			int first_pair_nr = item_1.x;
			item_0=new P3Dint();
			item_0 = (P3Dint) first_pairs.get(first_pair_nr);
			for (int is=12; is<29; is++){
				if (location(is,part) && ST.stones[is].v>-1 && is!=item_0.y && is!=item_0.z && is!=item_1.y && is!=item_1.z && ST.stones[is].N1.size()>0){	
					int is2 = is;
					for(int jn1 = 0; jn1<ST.stones[is].N1.size(); jn1++){	
						int is1 = ST.get_next_neighbor (jn1, ST.stones[is].N1);
						if (is1!=item_0.y && is1!=item_0.z && is1!=item_1.y && is1!=item_1.z){
							item_2=new P3Dint();
							item_2.x=j;
							item_2.y=is2;
							item_2.z=is1;	
							third_pairs.add(item_2);
						}
					}	
				}
			}
		}	
		// The second stage replaced N1 with sets excluding one first pair, so the full neighbor
		// sets are restored here.
		for (int is1=12; is1<29; is1++){
			if(location(is1,part) && ST.stones[is1].v>-1){	
				ST.stones[is1].N1 = (HashSet) ST.get_neighbors_set_1 (is1);	
			}
		}					
	}
	
	/**
	 * Walks third_pairs and, for each chain, lists the part's stones that have a variant and
	 * aren't among its six stones. The first chain whose first two leftover stones are neighbors
	 * wins. Returns (chain index, stone, partner), or x = -1 when none matches; each chain must
	 * leave at least two stones.
	 */
	public P3Dint check_pairs (int part){
		int last_is=0, last_i0=0, choosed=-1;
		boolean found=false;
		HashSet stones =new HashSet();
		P3Dint P =new P3Dint();
		ArrayList last = new ArrayList();
		if (part==1) {
			for (int k=0; k<third_pairs.size(); k++) {	
				for (is=12; is<29; is++) {
					if (ST.stones[is].v==-1) stones.add(is);
				}
			}
		}
		for (int k=0; k<third_pairs.size(); k++){	
			stones.clear();
			last.clear();
			st="";
			item_2 = (P3Dint) third_pairs.get(k);
			String s=" , "+item_2.y+" , "+item_2.z;
			item_1 = (P3Dint) second_pairs.get(item_2.x);
			String s1=" , "+item_1.y+" , "+item_1.z;
			item_0 = (P3Dint) first_pairs.get(item_1.x);		
			stones.add(item_2.y);
			stones.add(item_2.z);
			stones.add(item_1.y);
			stones.add(item_1.z);
			stones.add(item_0.y);
			stones.add(item_0.z);
			if (part==0){
				for (is=12; is<29; is++)	{
					if(!stones.contains(is)&&ST.stones[is].O.x>0&&ST.stones[is].v>-1){
						last.add(is);
						st = st+","+is;
					}
				}
			}
			if (part==1){
				for (is=12; is<29; is++)	{
					if(!stones.contains(is)&&ST.stones[is].O.x<0&&ST.stones[is].v>-1){
						last.add(is);
						st = st+","+is;
					}
				}
				// In part 1 the neighbor set of the first leftover stone is rebuilt before the
				// neighbor test.
				int is1 =(Integer) last.get(0);
				int i0 =(Integer) last.get(1);
				ST.stones[is1].N1 = (HashSet) ST.get_neighbors_set_1 (is1);
			}	
			int test_is= (Integer)last.get(0);
			int test_i0= (Integer)last.get(1);
			if (ST.stones[test_is].N1.contains(test_i0)){
				found=true;
				choosed=k;
				last_is=test_is;
				last_i0=test_i0;
			}
			if (found) break;
		}	
		P.x=choosed;
		P.y=last_is;
		P.z=last_i0;
		return P;
	}
	
	/**
	 * Follows the chosen third pair back through second_pairs and first_pairs to get three pairs,
	 * adds last_pair as the fourth, assigns them to slots 0–3 with ST.set_blocks, and lays them
	 * out with place_blocks. last_pair must be set from check_pairs first.
	 */
	public boolean place_pairs (int part, int var){
		int is=0, i0=0;
		P2D[] loop = new P2D [4];
		ArrayList loc = new ArrayList();
		loc.add(0);
		loc.add(1);
		loc.add(2);
		loc.add(3);
		for (int j=0; j<4; j++){
			loop[j]= new P2D();
			loop[j].y=(Integer)loc.get(j);
		}	
		item_2 = (P3Dint) third_pairs.get(var);
		item_1 = (P3Dint) second_pairs.get(item_2.x);
		item_0 = (P3Dint) first_pairs.get(item_1.x);		
		String st="";
		for (int j=0; j<4; j++){
			int k=loop[j].y;
			st=st+","+k;
			if (j==0) {
				is=item_0.y;
				i0=item_0.z;
			}
			if (j==1) {
				is=item_1.y;
				i0=item_1.z;
			}
			if (j==2) {
				is=item_2.y;
				i0=item_2.z;
			}
			if (j==3) {
				is=last_pair.y;
				i0=last_pair.z;
			}
			ST.set_blocks(part,k,is,i0);
		}
		boolean in_air = place_blocks(part);
		return in_air;
	}

	/**
	 * Only typ 2 does anything. loop 1 builds the stack, loads "pento_<n0>_variants" and runs
	 * new_search_all. loop 2 loads the variants and then the solutions: "pento_8_fil_sols" for n0
	 * 8, otherwise "pento_<n0>_solutions_ls1", in which case tasknr becomes -1.
	 */
	public void read_data(int typ, int n0, int loop) {
		Log.d(TAG, " read data startet, n0 : "+n0+" loop : "+loop);
		int first_task=-1;
		HashSet last_solution_set =new HashSet();
				
		switch (typ)
		{	
		case 2:
			if (loop==1){
				L = new Level (context, snr, lnr, bitmaps, w0, h0, de);	
				L.create_doubled_pentomino_stack(n0);	
				ST.getCubes(L.n,L.C,0,10,G.cubes);
				filename = "pento_"+n0+"_variants" ;
				ST.L1 = (ArrayList<dat>)Level.read_ser_data_from_raw(context, filename);
				Log.d(TAG, " pento_"+n0+"_variants  : "+ST.L1.size());
				invalidate();
				new_search_all(n0);
			}
			if (loop==2){					
				L = new Level (context, snr, lnr, bitmaps, w0, h0, de);							
				L.create_doubled_pentomino_stack(n0);	
				ST.getCubes(L.n,L.C,0,10,G.cubes);
				filename = "pento_"+n0+"_variants" ;
				ST.L1 = (ArrayList<dat>)Level.read_ser_data_from_raw(context, filename);
				if (n0==8){ 
					filename = "pento_"+n0+"_fil_sols" ;	
					LS = new ArrayList<solution_new>();
					LS =(List<solution_new>) Level.read_ser_data_from_raw(context, filename);
					Log.d(TAG, " filtered solutions readed :  , n0 "+n0+"  : "+LS.size());
				}
				if (n0!=8){
					tasknr=first_task;
					filename = "pento_"+n0+"_solutions_ls1" ;
					LS =(List<solution_new>) Level.read_ser_data_from_raw(context, filename);
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Resets every stone's v to -1 and walks all solutions in LS; the solu field ends up holding
	 * the last solution's array.
	 */
	public void prepare_data_to_compare_tasks(){
		dat dat1;
		for (int is=12; is<29; is++){
			ST.stones[is].v=-1;
		} 
		for (int tasknr=0; tasknr<LS.size(); tasknr++) {
			solu = LS.get(tasknr).solu;
			for (int j=0 ; j<16 ; j++)	{
				int jv=solu[j];
				dat1 = ST.L1.get(jv);
			}
		}
	}
	
	/**
	 * Loads stack n0 with its unfiltered solutions and places them one after another until a
	 * solution has exactly 8 stones with a cube at z 3. tasknr is left at that index, or 0 if none
	 * matches. n2 stops the testing after the first match, but the loop still runs to the end of
	 * LS.
	 */
	public void get_solutions_with_8_stones_in_each_part(int n0) {					
		int is, first_task=0, n2=0;
		HashSet stones =new HashSet();
		L = new Level (context, snr, lnr, bitmaps, w0, h0, de);	
		L.create_doubled_pentomino_stack(n0);	
		ST.getCubes(L.n,L.C,0,10,G.cubes);
		filename = "pento_"+n0+"_variants" ;
		ST.L1 = (ArrayList<dat>)Level.read_ser_data_from_raw(context, filename);
		filename = "pento_"+n0+"_solutions" ;
		LS =(List<solution_new>) Level.read_ser_data_from_raw(context, filename);
		tasknr=0;	
		while (tasknr<LS.size()){
			if (n2==0){						
				solu = LS.get(tasknr).solu;
				ST.back();
				for (int j=0 ; j<16 ; j++)	{
					int jv1=solu[j];
					ST.place_variant(jv1);
				}
				stones.clear();
				for (is=12; is<29; is++)	{
					for (int jc=0; jc<5; jc++)	{
						if(ST.stones[is].C[jc].z==3) stones.add(is);
					}
				}	
				Log.d(TAG, " search loop "+tasknr+" count : "+stones.size());
				if (stones.size()==8){
					first_task=tasknr;
					n2++;
				}
			}
			tasknr++;
		}
		tasknr=first_task;
		Log.d(TAG, " first_task : "+tasknr);
	}

	/**
	 * Places all 16 variants of solution tasknr (LS must be loaded), then splits the stones: those
	 * with a cube at z 3 move by (6, 3, −1), the rest by (−5, 3, 0), and their neighbor sets are
	 * rebuilt.
	 */
	public void prepare_doubled_pentomino(int tasknr){
		int is, jc, iv, j=0;
		int count_1=0;
		int [] solu;
		for (is=12; is<29; is++)	{
			ST.stones[is].v=-1;
		} 
		G.getCubes(L.n,L.C); 
		ST.back();
		solu = LS.get(tasknr).solu; 
		st="";
		for (j=0 ; j<16 ; j++){		
			iv = solu[j];
			ST.place_variant(iv);
			st=st+","+solu[j];
		}
		st="";
		for (is=12; is<29; is++)	{
			if(ST.stones[is].v>-1){
				ST.inside(is);
				ST.stones[is].gew=false;
			}
		}
		for (is=12; is<29; is++)	{
			if(ST.stones[is].v>-1){
				flag = false;
				for (jc=0; jc<5; jc++){
					if(ST.stones[is].C[jc].z==3){
						flag=true;
						break;
					}
				}
				if(flag){
					ST.stones[is].move(6,3,-1);
					count_1++;
					ST.stones[is].N1 = (HashSet) ST.get_neighbors_set (is, null);
				}
				else{
				ST.stones[is].move(-5,3,0);
				ST.stones[is].N1 = (HashSet) ST.get_neighbors_set (is, null);
			}
			}
		}
		// Stones now right of x 0 are turned twice with sturn(2) and moved by (−2·O.x + 11, 0,
		// −2·(O.z − 1)), using the origin from before the turns. Example: origin (4, y, 2) gives a
		// move of (3, 0, −2).
		for (is=12; is<29; is++)	{
			if(ST.stones[is].v>-1&&ST.stones[is].O.x>0){
				int dx=0, 	dz = 0;
				dx = ST.stones[is].O.x*(-2);
				dz = (ST.stones[is].O.z-1)*(-2);
				ST.stones[is].sturn(2);
				ST.stones[is].sturn(2);
				ST.stones[is].move(dx+11,0,dz);
			}
		}
		// Stone 0 is moved 20 units away on every axis.
		ST.stones[0].move(-20,-20,-20); 
		draw_level = false;
		play = true;
	}
	
	/**
	 * Builds a 4 × 5 × 4 quad level, reads its ls1 solutions and then its variants, and places
	 * solution tasknr. Stones with a cube at z 3 move by (0, 3, −3); the rest move by (−7, 0, 0)
	 * and get fresh neighbor sets.
	 */
	public void prepare_quad_4_5_4(int tasknr){
		Log.d(TAG, " prepare_quad_4_5_4 tasknr : "+tasknr);
		int count_1=0;
		P3Dint ground =new P3Dint();
		HashSet all_block_cubes =new HashSet();
		double x00 , y00;
		double z00;
		int is, jc, iv, j;
		int L_W=4, L_L=5, L_H=4;
		L = new Level (context, snr, lnr, bitmaps, w0, h0, de);
		L.create_quads(L_W, L_L, L_H);
		x00=1+0.5;
		y00=0;
		z00=1+0.5;
		Log.d(TAG, " LEVEL dimensions : x00 "+x00+" y00 "+y00+" z00 "+z00);
		ST.getCubes(L.n,L.C,0,10,G.cubes);
		
		filename = "quad_4_5_4_solutions_ls1" ;
		LS =(List<solution_new>) Level.read_ser_data_from_raw(context, filename);
		Log.d(TAG, " solutions : "+LS.size());
		filename = "quad_4_5_4_variants";
		ST.L1 = (ArrayList<dat>)Level.read_ser_data_from_raw(context, filename);
		Log.d(TAG, " selected solutions : "+LS.size());
		solu = LS.get(tasknr).solu;
		st="";
		for (j=0; j<16 ; j++){		
			iv = solu[j];
			ST.place_variant(iv);
			st=st+","+solu[j];
		}
		Log.d(TAG, "Solution "+tasknr+"  "+st);
		for (is=12; is<29; is++)	{
			if(ST.stones[is].v>-1){
				ST.inside(is);
				ST.stones[is].gew=false;
			}
		}
		for (is=12; is<29; is++)	{
			if(ST.stones[is].v>-1){
				flag = false;
				for (jc=0; jc<5; jc++){
					if(ST.stones[is].C[jc].z==3){
						flag=true;
						break;
					}
				}
				if(flag){
					ST.stones[is].move(0,3,-3);
					count_1++;
				}
				else{
					ST.stones[is].move(-7,0,0);
					ST.stones[is].N1 = (HashSet) ST.get_neighbors_set (is, null);
					ST.stones[is].move(0,0,0);
				}
			}
		}
		Log.d(TAG, " prepare_quad_4_5_4 done , L.n : "+L.n);
	}

	/**
	 * Pairs stone i0 with N.get(index) and returns index + 1 in z so the caller can advance; index
	 * must be below N.size().
	 */
	public P3Dint create_first_pairs (int i0, int index, ArrayList N){
		P3Dint result =new P3Dint();
		int i1=(Integer)N.get(index);
		result.x=i0;
		result.y=i1;
		result.z=index+1;
		return result;
	}
	
	/**
	 * Same as create_first_pairs for the second stage: (i2, N.get(index), index + 1).
	 */
	public P3Dint create_second_pairs (int i2, int index, ArrayList N){
		P3Dint result =new P3Dint();
		int i3=(Integer)N.get(index);
		result.x=i2;
		result.y=i3;
		result.z=index+1;
		return result;
	}
	
	/**
	 * Scans paired stones and stops at the first one where neither it nor its partner has a cube
	 * on z == 0. count is reset for every stone, so an unpaired stone also ends the scan with 0.
	 * The support points are then taken from stone is and its partner i0.
	 */
	public int check_block_in_air (){
		int count=0, is=0, i0=0;
		for (int js=12; js<29; js++){
			count = 0;
			if(ST.stones[js].B>-1){
				is=js;
				i0=ST.stones[js].B;
				for (int jc=0; jc<5; jc++){
					if (ST.stones[is].C[jc].z==0) {
						count++;
					}
				}	
				for (int jc=0; jc<5; jc++){
					if (ST.stones[i0].C[jc].z==0) {
						count++;
					}
				}
			}
			if (count==0){
				break;
			}
		}
		// ST.support receives the ten z = 0 positions under stone is and its partner, numbered
		// with utils.new_get_nr type 0. When the scan never breaks, is and i0 still hold the last
		// paired stone seen.
		for (int jc=0; jc<5; jc++){
			ST.coPoint.origin();
			ST.coPoint.move(ST.stones[is].C[jc].x,ST.stones[is].C[jc].y,0);
			ST.support.add(utils.new_get_nr(0,ST.coPoint));
			ST.coPoint.origin();
			ST.coPoint.move(ST.stones[i0].C[jc].x,ST.stones[i0].C[jc].y,0);
			ST.support.add(utils.new_get_nr(0,ST.coPoint));
		}
		return count;
	}
	
	/**
	 * Loads stack 8, then lays out each task index found in old_to_control as
	 * prepare_8_blocks_game does. Tasks whose second part leaves a block in the air go into
	 * to_delete, and tasks without a pairing go into to_control. ST and L are rebuilt and the
	 * variants reloaded after each task, so the next one starts from scratch.
	 */
	public void control_solutions(){
		int choosed=0;
		int count=0;
		P3Dint P =new P3Dint();
		HashSet to_delete =new HashSet();
		HashSet to_control =new HashSet();
		HashSet old_to_control =new HashSet();			
		first_pairs = new ArrayList();
		second_pairs = new ArrayList();
		third_pairs = new ArrayList();
		last_pairs = new ArrayList();
		int n0=8, task_typ=2;	
		read_data(2, n0, task_typ);
		for (int task_j=0; task_j<LS.size(); task_j++){
			if (old_to_control.contains(task_j)){ 
				Log.d(TAG, " start task : "+task_j+" of "+LS.size());
				boolean not_found = false;
				prepare_doubled_pentomino(task_j);
				first_pairs = new ArrayList();
				second_pairs = new ArrayList();
				third_pairs = new ArrayList();
				last_pairs = new ArrayList();
				prepare_pairs(0);
				P=check_pairs(0);	
				choosed=P.x;
				last_pair.y=P.y;
				last_pair.z=P.z;
				if (choosed>-1){ 
					place_pairs(0,choosed);
					first_pairs = new ArrayList();
					second_pairs = new ArrayList();
					third_pairs = new ArrayList();
					last_pairs = new ArrayList();
					prepare_pairs(1);
					P=check_pairs(1);
					choosed=P.x;
					last_pair.y=P.y;
					last_pair.z=P.z;
					if (choosed>-1){
						if (place_pairs(1,choosed)){
							to_delete.add(task_j);	
							count ++;
						}
						Log.d(TAG, " Tasks : "+LS.size()+" tasks with block in air : "+count);
					}
					else not_found = true;
				}	
				else not_found = true;
				if (not_found)	to_control.add(task_j);
				Log.d(TAG, " Tasks to_delete : "+to_delete+" Tasks to control : "+to_control);
				ST = new Stones (context, bitmaps, w0, h0, de);
				L = new Level (context, snr, lnr, bitmaps, w0, h0, de);	
				L.create_doubled_pentomino_stack(n0);	
				ST.getCubes(L.n,L.C,0,10,G.cubes);
				filename = "pento_"+n0+"_variants" ;
				ST.L1 = (ArrayList<dat>)Level.read_ser_data_from_raw(context, filename);
			} 
		}
	}
		
	/**
	 * task_typ is fixed at 2, so the switch runs only case 2: load stack n0, lay out solution
	 * tasknr, then pair and place part 0 and afterwards part 1. Part 1 runs only if part 0 found a
	 * pairing. Returns the tasknr parameter unchanged.
	 */
	public int prepare_8_blocks_game (int n0, int tasknr){
		Log.d(TAG, " prepare_8_stones_game , hardness "+hardness);
		int task_typ=2;
		P3Dint P = new P3Dint();
		int [] solu;
		int [][] SD_0  = new int [16][5];
		HashSet a =new HashSet();
		HashSet b =new HashSet();
		HashSet stones =new HashSet();
		HashSet stones_in_task =new HashSet();
		first_pairs = new ArrayList();
		second_pairs = new ArrayList();
		third_pairs = new ArrayList();
		last_pairs = new ArrayList();
		switch (task_typ)
		{
		case 0:
			prepare_big_cube_parts();
			tasknr=0;
			solu = LS.get(tasknr).solu;
			prepare_task(tasknr,  solu);
		case 1:
			prepare_quad_4_5_4(250);
		case 2:
			read_data (2, n0, 2);
			prepare_doubled_pentomino(tasknr);
			first_pairs = new ArrayList();
			second_pairs = new ArrayList();
			third_pairs = new ArrayList();
			last_pairs = new ArrayList();
			prepare_pairs(0);
			P=check_pairs(0);
			int choosed=P.x;
			last_pair.y=P.y;
			last_pair.z=P.z;
			if (choosed>-1){ 
				place_pairs(0,choosed);
				first_pairs = new ArrayList();
				second_pairs = new ArrayList();
				third_pairs = new ArrayList();
				last_pairs = new ArrayList();
				prepare_pairs(1);
				P=check_pairs(1);
				choosed=P.x;
				last_pair.y=P.y;
				last_pair.z=P.z;
				if (choosed>-1){
					place_pairs(1,choosed);
				}	
			}
			break;
		default:
			break;
		}	
		draw_level = false;
		play = true;
		play_sound("rotate");	
		// The level and PB are always built from the laid-out stones first. With hardness 8,
		// ST.back() is then called. Otherwise blocks 0 to 7 − hardness each send back their
		// higher-numbered stone and report it; hardness 6, for example, affects blocks 0 and 1.
		if(hardness==8){
			create_pento_task_level ();
			create_P3D_Array_for_each_block();
			ST.back();
		}
		else {
			create_pento_task_level ();
			create_P3D_Array_for_each_block();
			int blocks=8-hardness;
			for (int block_nr=0; block_nr<blocks; block_nr++){
				for (int is=12; is<29; is++){
					if (ST.stones[is].B>-1){
						if(ST.stones[is].BL==block_nr) {
							Log.d(TAG, " prepare_8_blocks_game , block_nr "+block_nr+" is : "+is);
							int i0=ST.stones[is].B;
							if(i0>is){
								ST.inside(is);
								ST.back(i0);
								reportAction(i0);
							} 
						}   
					}
				}
			}
		}
		invalidate();
		return tasknr;
	}
	
	/**
	 * Encodes the cube positions of each paired stone with utils.new_get_nr into row is − 12, so
	 * stones 12–27 fill rows 0–15. Stone 12's first cube uses type 1; every other cube uses type
	 * 0.
	 */
	public int [][] save_stones_to_task(){
		int is;
		int [][] SD = new int [16][5];
		for (is=12; is<29; is++)	{
			if (ST.stones[is].B>-1){
				st = "";
				for (int jc2=0; jc2<5; jc2++){
					int typ = 0;
					if (is==12&&jc2==0) typ = 1;
					SD[is-12][jc2]=utils.new_get_nr(typ,ST.stones[is].C[jc2]);
					st = st + ","+SD[is-12][jc2];
					st = st + " : "+ST.stones[is].C[jc2].x+","+ST.stones[is].C[jc2].y+","+ST.stones[is].C[jc2].z;
					st = st +" /  ";
				}
			}
		}
		return SD;
	}
	
	/**
	 * Restores stones from rows written by save_stones_to_task: stone js + 12 is reset, each cube
	 * goes to the point that utils.new_get_P_from_nr decodes, and the origin is placed on cube c.
	 */
	public void place_stones_from_task(int [][] SD){
		int jc, js, is0, nr, c=-1;
		P3Dint P = new P3Dint();
		for (js=0 ; js<16 ; js++)	{	
			is0=js+12;
			st = is0+" : ";
			ST.stones[is0].origin();
			for (jc=0; jc<5; jc++)	{
				ST.stones[is0].C[jc].origin();
			}
			for (jc=0; jc<5; jc++)	{
				// c becomes the last cube whose utils.d offset is (0, 0, 0) and otherwise keeps
				// its value from the previous stone.
				if (utils.d[is0][jc][0]==0&&utils.d[is0][jc][1]==0&&utils.d[is0][jc][2]==0) {
					c=jc;
				}
			}
			for (jc=0; jc<5; jc++)	{
				nr = SD[js][jc];
				P=utils.new_get_P_from_nr(nr);
				st = st+","+P.x+","+P.y+","+P.z;
				ST.stones[is0].C[jc].move(P.x,P.y,P.z);
			}
			Log.d(TAG, " GET Stone_Data , S "+st);	
			ST.stones[is0].O.move(ST.stones[is0].C[c].x, ST.stones[is0].C[c].y, ST.stones[is0].C[c].z);	
		}
	}
	
	public void list_stone_data() {
	}
	
	/**
	 * Elapsed seconds since time0 become " min : sec" or " N sec", with seconds not zero-padded:
	 * 135 s gives " 2 : 15", 125 s gives " 2 : 5" and 45 s gives " 45 sec".
	 */
	public void create_time_message () {
		time1=SystemClock.uptimeMillis();
		task_time= (int) (time1-time0)/1000 ;
		sec = 0;
		min = task_time/60 ;
		if (min>0){
			sec = task_time - min*60;
			st_time = " "+min+" : "+sec;
		} else {
			sec = task_time;
			st_time = " "+sec+" sec";
		}
		message_1=st_time;
	}
	
	public void task_finished (){
		// Announces the solved task, sends all stones back, reports −1 to the listeners, then
		// builds the next task with pento_nr as the stack size.
		P3Dint P1 = new P3Dint();
		Toast.makeText(getContext(), " YOU SOLVED THE TASK ", Toast.LENGTH_SHORT).show();
		play_sound("success"); 
		play=false;
		draw_shadow= false;
		ST.back();
		reportAction(-1);
		// Advances by loop_step, which starts at 1, before a fresh Stones and Level are built for
		// the next task.
		tasknr=tasknr+loop_step;
		Log.d(TAG," task_finished : tasknr increased to "+tasknr);
		message = "task "+tasknr;
		ST = new Stones (context, bitmaps, w0, h0, de);
		L = new Level (context, snr, lnr, bitmaps, w0, h0, de);	
		prepare_8_blocks_game(pento_nr, tasknr);
	}
	
	public boolean task_limit(){
		boolean limited=true;
		return limited;
	}
	
	/**
	 * Releases the current player before creating the next one, so one MediaPlayer at a time is
	 * held. A name other than the three listed restarts the current player without recreating it.
	 */
	public void play_sound(String action){	
		Log.d(TAG," Player action : "+action+" sound : "+sound);
			if (action=="rotate"){
				player.release();
				player = MediaPlayer.create(context, R.raw.rotate);
			}
			if (action=="success"){
				player.release();
				player = MediaPlayer.create(context, R.raw.success);
			}
			if (action=="error") {
				player.release();
				player = MediaPlayer.create(context, R.raw.error);
			}
			player.start();
	}
	
	/**
	 * Turns the level together with its inside stones. The stones are prepared, moved by the same
	 * vector that L.origin() returns, turned after L.turn(), and moved by the vector from
	 * L.move(4), so the order of these calls must stay. Ground cubes and inside flags for all 29
	 * stones are then refreshed.
	 */
	public void turn_level (){
		int is;
		for (int nr0=0; nr0<10; nr0++){
			Log.d(TAG, "before turn  j "+nr+"  "+ST.levelCubes[nr0].x+"  "+ST.levelCubes[nr0].y+"  "+ST.levelCubes[nr0].z);
		}
		ST.count_placed_stones(0);
		ST.prepare_turn_inside_stones();
		P1 = L.origin ();
		ST.move_inside_stones(P1);
		L.turn ();
		ST.turn_inside_stones();
		P1 = L.move(4);
		ST.move_inside_stones(P1);
		G.getCubes(L.n,L.C);
		draw_shadow= false;
		for (is=0; is<29; is++)	{
			ST.inside(is);
		}	
		for (is=0; is<29; is++)	{	
			if (ST.stones[is].inside) ST.stones[is].gew=false;
		}
		button = true;
		Log.d(TAG, "Level turned , button "+button);
	}
		
	/**
	 * Logs native and Java heap use in MB with two decimals and returns the maximum Java heap. The
	 * Runtime figures are divided as longs first, so 268435456 bytes become 256 and print as
	 * "256.00".
	 */
	public String logHeap() {
		Double allocated = new Double(Debug.getNativeHeapAllocatedSize())/ new Double((1048576));
		Double available = new Double(Debug.getNativeHeapSize())/1048576.0;
		Double free = new Double(Debug.getNativeHeapFreeSize())/1048576.0;
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);
		Log.d(TAG,"GAMEVIEW native: allocated: " + df.format(allocated) + "MB of " + df.format(available) + "MB (" + df.format(free) + "MB free)");
		Log.d(TAG,"GAMEVIEW memory: allocated: " + df.format(new Double(Runtime.getRuntime().totalMemory()/1048576)) + "MB of " + df.format(new Double(Runtime.getRuntime().maxMemory()/1048576)) + "MB (" + df.format(new Double(Runtime.getRuntime().freeMemory()/1048576)) +"MB free)");
		Log.d(TAG,"GAMEVIEW   MEMORY "+(Runtime.getRuntime().totalMemory()-Runtime.getRuntime().freeMemory())/1024 +" kb");
		return "Memory " + df.format(new Double(Runtime.getRuntime().maxMemory()/1048576)) + " MB";
	}
	
	public void print_used_memory() {
		Runtime rt=Runtime.getRuntime();
	}
	
	/**
	 * Packs a point into one number: x + 5 + (5 − y)·11 + 1000·z. For x and y in −5..5 each layer
	 * spans 0..120; for example, (0, 0, 1) gives 5 + 55 + 1000 = 1060.
	 */
	public int get_id(int x, int y, int z) {
		int id=x+5+((5-y)*11)+1000*z;
		return id;
	}
	
	/**
	 * Creates a new Timer for each call; init_timing_1 must build the task before schedule, which
	 * runs it at once and then every 1000 ms.
	 */
	public void start_timing_task_1 (){
		timing_1=new Timer();
		init_timing_1();
		timing_1.schedule(timing_task_1, 0, 1000);
	}
	
	public void init_timing_1 () {
		// TimerTask runs on the timer's own thread, so the body is posted to handler_1, which runs
		// it on the thread that created handler_1 in the constructor.
		timing_task_1 =new TimerTask() {
			@Override
			public void run() {
				handler_1.post(new Runnable() {
					@Override
					public void run() {
						P3Dint P0=new P3Dint();
						// The caller resets spot_loop to 0. The first tick therefore shows the
						// spot, and the second, about one second later, hides it and cancels the
						// timer.
						if (spot_loop==1)
						{
							spot=false;
							timing_1.cancel();
						}
						create_time_message ();
						spot_loop++;
						postInvalidate();
					}
				});
			}
		};
	}
	
	/**
	 * Builds a Solver with true as its last argument and only reads its variant list from get_var,
	 * showing the count in the log and a toast. LS is cleared first, and n0 comes back unchanged.
	 */
	public int new_search_all (int n0) {
		Log.d(TAG, "new_search_all startet");
		ArrayList finded =new ArrayList();
		New_Task S = new New_Task(snr, levelnr, 0, 0, solu, set_0);
		ArrayList found_list =new ArrayList();
		ArrayList all =new ArrayList();	
		check = false;
		create_all = true;	
		found = false;
		LS.clear();
		Solver solver = new Solver(ST.count, ST.cubeCount, ST, true );
		ArrayList<Integer> L0 = solver.get_var ();
		solver.finalize();
		Log.d(TAG,"solver Variants in shortest : "+L0.size()+" variants");
		Toast.makeText(getContext(), "solver Variants in shortest : "+L0.size()+" variants", Toast.LENGTH_LONG).show();		
		return n0;			
	 }
	
	/**
	 * Clears LS and runs the Solver with this view as listener over L.n cubes. With create_all set
	 * and check cleared, solutionFound appends every solution and returns true once LS holds
	 * 10000.
	 */
	public void search_all () {	
		for (int is=0; is<29; is++){
			ST.stones[is].gew = false;
		}	
		Log.d(TAG,"search_all startet ");
		long time0=System.currentTimeMillis();
		check = false;
		create_all = true;	
		found = false;
		LS.clear();
		Solver solver = new Solver(ST.count, ST.cubeCount, ST, false);
		solver.addSolutionListener(this);
		solver.solve( 0,L.n,ST.nst,time0 );
		solver.finalize();
		Log.d(TAG,"done");
		Log.d(TAG,"Solutions "+LS.size());
		Log.d(TAG,"search_all done "+LS.size());
	 }
	
	public void search_shortest (){
		// Fills ST.candidateVariants from the solver's variant list and jcube with the cube that
		// get_shortest picks.
		Log.d(TAG,"search shortest , startet ");
		Solver solver1 = new Solver(ST.count, ST.cubeCount, ST, false );
		// The result of get_shortest is offset by the stone columns to become a cube number.
		jcube=solver1.get_shortest ()-AbstractDLXSolver.STONE_COLUMNS;
		ST.candidateVariants = solver1.get_var ();
		solver1.finalize();
		Log.d(TAG,"search shortest , variants : "+ST.candidateVariants.size()+" cube "+jcube);	
	 }
	
	public void addActionListener(MyActionListener listener) {
		actionListeners.add(listener);
		Log.d(TAG,"addActionListener done ");
	 }
	
	/**
	 * Calls action_found on each listener in the order they were added; a stone index or −1 is
	 * passed as typ.
	 */
	private void reportAction(int typ) {
		for (MyActionListener listener : actionListeners) {
			listener.action_found(typ);
		}
	}
	
	/**
	 * With check set, copies each node's variant index into solu and L0 and sets found. With
	 * create_all set, writes the indices into solu from index 0 and appends a solution_new built
	 * from solu to LS. found is cleared per solution in that mode and is set only when LS reaches
	 * 10000 entries.
	 */
	@Override
	public boolean solutionFound(int loop, List solutionNodes)  { 
		int ts=0;
		dat d;
		String st="", sti="";
		if (check){
			for (Iterator j = solutionNodes.iterator(); j.hasNext();) {
				Node node = (Node) j.next();
				int jv = 0;
				jv = node.applicationData;
				solu[ts] = node.applicationData;
				L0.add(jv);
				d=ST.L1.get(jv);
				ts++;
				st=st+"   "+jv;
				sti=sti+"   "+d.istone;
			}	
			found = true;
		}
		if (create_all){
			st="";
			sti="";
			for (Iterator j = solutionNodes.iterator(); j.hasNext();) {
				Node node = (Node) j.next();
				solu[ts] = node.applicationData;
				st=st+"   "+node.applicationData;
				d=ST.L1.get(node.applicationData);
				sti=sti+"   "+d.istone;
				ts++;
			}		
			LS.add(new solution_new(solu));
			Log.d(TAG, "NEW SEARCH ALL , LOOP "+st_solv_loop+" Solution "+LS.size());
			found = false;
			if (LS.size()==10000) found = true;
			if (found) Log.d(TAG,"Solutions "+LS.size());
		}
	return found;
	}
	
	/**
	 * Tries each candidate variant. A place_variant result of 100 or more leaves the variant out
	 * and sends stone result − 100 back. Smaller results are kept in L0 and their stone sent back,
	 * so every candidate is tested from the same board.
	 */
	public void check_variants (){
		Log.d(TAG,"check_variants ");
		int is=0;
		 L0.clear();		
		for (int j=0; j<ST.candidateVariants.size(); j++){
			istone = ST.place_variant(ST.candidateVariants.get(j));
			if (istone>=100){
				ST.stones[istone-100].back();
			}
			else{
				L0.add(ST.candidateVariants.get(j));
				ST.stones[istone].back();
			}
		}
		for (is=0; is<29; is++)	{
			ST.stones[is].gew = false; 
		}	
		for (is=0; is<29; is++)	{
			ST.inside(is);
		}	
		Log.d(TAG,"found variants : "+L0.size());
	}
	
	/**
	 * Moves c through L0 by up (+1, −1 or 0) and scores the variant at c. value counts its cubes
	 * on level z 0, neighbor points met a second time that lie in stone_set, and the overlap of
	 * stone_set with its outside neighbors. Returns true when up is 1 and c is already at the end;
	 * L0 must not be empty.
	 */
	public boolean place_variants (int up){
		dat d;
		boolean done=false;
		int nr, np=0;
		np_set.clear();
		HashSet intersect =new HashSet (stone_set);
		if (up==1) {
			if(c<L0.size()-1) c++;
			else done = true;
		}
		if (up==-1) {
			if(c>0) c--;
			else {
				c=0;
			}
		}
		d = ST.L1.get(L0.get(c));
		value=0;
		np_set.clear();
		var_set.clear();
		for (int j=0; j<5; j++)	{
			nr=d.VP[j];
			var_set.add(nr);
		}
		for (int j=0; j<5; j++)	{
			nr=d.VP[j];
			if (ST.levelCubes[nr].z==0) value++;
			// get_np is asked for six neighbors per cube (k 1–6); a result of −1 and the variant's
			// own points are left out of np_set.
			for (int k=1; k<=6; k++)	{
				np=ST.get_np(k,nr);
				if (np_set.contains(np)&&stone_set.contains(np)) value++;
				if (np>-1&&!var_set.contains(np)) 
				np_set.add(np);
			}
		}
		st=""+intersect;
		intersect.retainAll(np_set);
		value=value+intersect.size();
		return done;
	}
	
	/**
	 * typ 0 works only while go_on is set; typ 1 steps back only when c > 0. Returns whether the
	 * click was handled.
	 */
	public boolean new_var_btn_clicked(int typ){
		Log.d(TAG," var_btn clicked ");
		boolean clicked=false;
		if (typ==0&&go_on) {
			button = true;
			clicked = true;
			// At c = 0 both calls run, so the first click scores variant 0 and then moves c to 1
			// when L0 holds at least two entries.
			if (c==0) place_variants(0);
			if (c<L0.size()) place_variants(1);
			invalidate();
		}
		if (typ==1) {
			button = true;
			clicked = true;
			if (c>0) place_variants(-1);
			invalidate();
		}
		return clicked;
	}

	/**
	 * Moves only the Cursor to the new origin and rebuilds its polygons; the other objects get
	 * their origin in moveTouch.
	 */
	public void change_display_origin(int w0, int h0){
		Cursor.change_display_origin(w0, h0);	
		Cursor.set_polygons ();
		
	}
	
	/**
	 * Renders the whole view into a new width × height ARGB bitmap by calling draw on an
	 * off-screen canvas, then saves it.
	 */
	public void save_task_picture(){
		screenshot=Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); 
		Canvas c = new Canvas(screenshot);
		draw(c);	
		saveBitmap(screenshot); 	
	}
	
	public void saveBitmap(Bitmap bitmap) {
		// The name uses click, which this class leaves at 0, so every save writes game_0.png at
		// the external storage root.
		String filename = "/game_"+click+".png";
	    File imagePath = new File (Environment.getExternalStorageDirectory() +filename);
	    try {
	        FileOutputStream fos = new FileOutputStream(imagePath);
	        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
	        fos.flush();
	        fos.close();
	        Toast.makeText(getContext(), " Bitmap saved :  "+filename, Toast.LENGTH_SHORT).show();
	        Log.d(TAG," BITMAP SAVED ");
	    }
	    catch (FileNotFoundException e) {
	        Log.d("GREC", e.getMessage(), e);
	    }
	    catch (IOException e) {
	        Log.d("GREC", e.getMessage(), e);
	    }
	}
	
}
