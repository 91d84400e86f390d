/*
 * Builds a fixed deck of 40 cards when the class loads, taking card i from index i of every
 * parallel table. Each card holds two coin transfers between players, a nonce, a numeric code and
 * a two-letter code. setCarta lets one card object take over another card's values.
 */
package es.deusto.ing.blockminers.logic;

import static es.deusto.ing.blockminers.logic.Jugador.*;

public class Carta {
	/**
	 * Entry i of cuanto1, desde1 and hasta1 gives card i's first transfer, and the matching "2"
	 * tables give its second; all nine tables must stay the same length, because the loop runs
	 * over cuanto1.length.
	 */
	private static int []cuanto1={1,1,2,2,3,3,2,2,3,3,1,1,1,1,1,1,3,3,3,3,1,1,1,1,1,1,3,3,3,3,1,1,2,2,3,3,2,2,3,3};
	private static Jugador []desde1={N,V,N,V,N,V,N,V,N,V,
									V,R,V,R,V,R,V,R,V,R,
									P,V,P,V,P,V,P,V,P,V,
									V,P,V,P,V,P,V,P,V,P};
	private static Jugador []hasta1={V,N,V,N,V,N,V,N,V,N,
									R,V,R,V,R,V,R,V,R,V,
									V,P,V,P,V,P,V,P,V,P,
									P,V,P,V,P,V,P,V,P,V};
	private static int []cuanto2={1,1,1,1,1,1,3,3,3,3,1,1,2,2,3,3,2,2,3,3,1,1,2,2,3,3,2,2,3,3,1,1,1,1,1,1,3,3,3,3};
	private static Jugador []desde2={R,P,R,P,R,P,R,P,R,P,
									P,N,P,N,P,N,P,N,P,N,
									R,N,R,N,R,N,R,N,R,N,
									R,N,R,N,R,N,R,N,R,N};
	private static Jugador []hasta2={P,R,P,R,P,R,P,R,P,R,
									N,P,N,P,N,P,N,P,N,P,
									N,R,N,R,N,R,N,R,N,R,
									N,R,N,R,N,R,N,R,N,R};
	private static int []lnonce={2,3,4,5,6,7,2,3,4,5,6,7,2,3,4,5,6,7,2,3,4,5,6,7,2,3,4,5,6,7,2,3,4,5,6,7,2,3,4,5};
	private static String []lcodeAlpha={"AA","AB","AC","AD","AE","AF","AG","AH","AI","AJ","AK","AL","AM","AN","AO","AP","AQ","AR","AS","AT","AU","AV","AW","AX","AY","AZ","BA","BB","BC","BD","BE","BF","BG","BH","BI","BJ","BK","BL","BM","BN"};
	/**
	 * The deck size comes from cuanto1.length, so adding a card means extending every table at the
	 * same index.
	 */
	public final static Carta[] CARTAS = new Carta[cuanto1.length];
	static{
		for (int i=0;i<cuanto1.length;i++){
			CARTAS[i] = new Carta();
			CARTAS[i].coins1=cuanto1[i];
			CARTAS[i].coins2=cuanto2[i];
			CARTAS[i].from1=desde1[i];
			CARTAS[i].from2=desde2[i];
			CARTAS[i].to1=hasta1[i];
			CARTAS[i].to2=hasta2[i];
			CARTAS[i].nonce=lnonce[i];
			// Codes run from 1 to 40, one above the index; for example CARTAS[0] gets code 1, "AA"
			// and nonce 2, and prints as "Carta 1 nonce 2 N--1->V / R--1->P".
			CARTAS[i].code=i+1;
			CARTAS[i].codeAlpha=lcodeAlpha[i];			
		}	
	}
	/**
	 * Copies every field from the given card, and a null argument leaves this card unchanged;
	 * calling this on a CARTAS entry changes the shared deck.
	 */
	public void setCarta(Carta carta){
		if(carta!=null){
			this.coins1=carta.coins1;
			this.coins2=carta.coins2;
			this.nonce=carta.nonce;
			this.from1=carta.from1;
			this.from2=carta.from2;
			this.to1=carta.to1;
			this.to2=carta.to2;
			this.code=carta.code;
			this.codeAlpha=carta.codeAlpha;
		}
	}
	
	public int code;
	public String codeAlpha;
	
	public int coins1;
	public Jugador from1;
	public Jugador to1;
	
	public int coins2;
	public Jugador from2;
	public Jugador to2;
	
	public int nonce;
	public String toString(){
		return "Carta "+this.code+" nonce "+this.nonce+" "+this.from1+"--"+this.coins1+"->"+this.to1+" / "+this.from2+"--"+this.coins2+"->"+this.to2;
	}
	
}
