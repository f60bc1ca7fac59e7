/*
 * Groups BusinessItem lists under twenty-six separate fields, A through Z, each with its own
 * getter and setter and no shared logic. The class does not extend Base, so it carries no session
 * or result; BusinessList holds one instance of it. Because it is Serializable, every list stored
 * here and every BusinessItem in it must be serializable too.
 */
package com.velnenia.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding or renaming
 * a field changes it and stops previously serialized instances from being read.
 */
public class Business implements Serializable {
	/**
	 * All twenty-six fields start as null, not empty lists, so a caller iterating one must
	 * null-check it first.
	 */
	private List<BusinessItem> A;
	private List<BusinessItem> B;
	private List<BusinessItem> C;
	private List<BusinessItem> D;
	private List<BusinessItem> E;
	private List<BusinessItem> F;
	private List<BusinessItem> G;
	private List<BusinessItem> H;
	private List<BusinessItem> I;
	private List<BusinessItem> J;
	private List<BusinessItem> K;
	private List<BusinessItem> L;
	private List<BusinessItem> M;
	private List<BusinessItem> N;
	private List<BusinessItem> O;
	private List<BusinessItem> P;
	private List<BusinessItem> Q;
	private List<BusinessItem> R;
	private List<BusinessItem> S;
	private List<BusinessItem> T;
	private List<BusinessItem> U;
	private List<BusinessItem> V;
	private List<BusinessItem> W;
	private List<BusinessItem> X;
	private List<BusinessItem> Y;
	private List<BusinessItem> Z;

	/**
	 * Each getter returns the stored list itself, so changes a caller makes to that list show up
	 * in this object.
	 */
	public List<BusinessItem> getA() {
		return A;
	}

	public List<BusinessItem> getB() {
		return B;
	}

	public List<BusinessItem> getC() {
		return C;
	}

	public List<BusinessItem> getD() {
		return D;
	}

	public List<BusinessItem> getE() {
		return E;
	}

	public List<BusinessItem> getF() {
		return F;
	}

	public List<BusinessItem> getG() {
		return G;
	}

	public List<BusinessItem> getH() {
		return H;
	}

	public List<BusinessItem> getI() {
		return I;
	}

	public List<BusinessItem> getJ() {
		return J;
	}

	public List<BusinessItem> getK() {
		return K;
	}

	public List<BusinessItem> getL() {
		return L;
	}

	public List<BusinessItem> getM() {
		return M;
	}

	public List<BusinessItem> getN() {
		return N;
	}

	public List<BusinessItem> getO() {
		return O;
	}

	public List<BusinessItem> getP() {
		return P;
	}

	public List<BusinessItem> getQ() {
		return Q;
	}

	public List<BusinessItem> getR() {
		return R;
	}

	public List<BusinessItem> getS() {
		return S;
	}

	public List<BusinessItem> getT() {
		return T;
	}

	public List<BusinessItem> getU() {
		return U;
	}

	public List<BusinessItem> getV() {
		return V;
	}

	public List<BusinessItem> getW() {
		return W;
	}

	public List<BusinessItem> getX() {
		return X;
	}

	public List<BusinessItem> getY() {
		return Y;
	}

	public List<BusinessItem> getZ() {
		return Z;
	}

	/**
	 * Each setter replaces the reference outright. It neither merges with nor copies the previous
	 * list, and passing null clears the field.
	 */
	public void setA(List<BusinessItem> list) {
		A = list;
	}

	public void setB(List<BusinessItem> list) {
		B = list;
	}

	public void setC(List<BusinessItem> list) {
		C = list;
	}

	public void setD(List<BusinessItem> list) {
		D = list;
	}

	public void setE(List<BusinessItem> list) {
		E = list;
	}

	public void setF(List<BusinessItem> list) {
		F = list;
	}

	public void setG(List<BusinessItem> list) {
		G = list;
	}

	public void setH(List<BusinessItem> list) {
		H = list;
	}

	public void setI(List<BusinessItem> list) {
		I = list;
	}

	public void setJ(List<BusinessItem> list) {
		J = list;
	}

	public void setK(List<BusinessItem> list) {
		K = list;
	}

	public void setL(List<BusinessItem> list) {
		L = list;
	}

	public void setM(List<BusinessItem> list) {
		M = list;
	}

	public void setN(List<BusinessItem> list) {
		N = list;
	}

	public void setO(List<BusinessItem> list) {
		O = list;
	}

	public void setP(List<BusinessItem> list) {
		P = list;
	}

	public void setQ(List<BusinessItem> list) {
		Q = list;
	}

	public void setR(List<BusinessItem> list) {
		R = list;
	}

	public void setS(List<BusinessItem> list) {
		S = list;
	}

	public void setT(List<BusinessItem> list) {
		T = list;
	}

	public void setU(List<BusinessItem> list) {
		U = list;
	}

	public void setV(List<BusinessItem> list) {
		V = list;
	}

	public void setW(List<BusinessItem> list) {
		W = list;
	}

	public void setX(List<BusinessItem> list) {
		X = list;
	}

	public void setY(List<BusinessItem> list) {
		Y = list;
	}

	/**
	 * This is the last of the run. A caller that visits every field has to cover all twenty-six
	 * accessor pairs, as there is no collection or map holding them.
	 */
	public void setZ(List<BusinessItem> list) {
		Z = list;
	}

}
