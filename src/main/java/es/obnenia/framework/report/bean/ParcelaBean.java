package es.obnenia.framework.report.bean;

import java.awt.Image;
import java.io.InputStream;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JREmptyDataSource;

/**
 * Clase bean que contiene informacion de la parcela de cara a su impresion
 */

public class ParcelaBean implements Comparable<ParcelaBean> {

	/** Si se trata de una parcela a la que le aplican las ayudas */
	private String solAyudas;
	/** Nombre del cultivo principal en la parcela */
	private String cultivo;
	/** Nombre de la variedad sobre la parcela */
	private String var;
	/** Derecho de ayudas se la parcela */
	private String derecho;
	/** Indicativo de superficie en riego o secano de la parcela */
	private String regadio;
	/** Tipo de riego sobre la superficie regable de la parcela */
	private String sistRiego;
	/** Rendimiento de la parcela */
	private Integer rdto;
	/** Valor de aprovechamiento de la parcela */
	private Integer aprov;
	/** Si se trata de una parcela en un cultivo bajo plastico */
	private Boolean plastico;
	/** Si se trata de una parcela con una explotacion asociada de pastos */
	private Boolean empPastos;
	private Boolean nonFood;
	/** superficie agricola susceptible de subastar dentro de la parcela, dada por el agricultor */
	private Integer superficieAgrSub;
	/** superficie de olivar susceptible de subastar dentro de la parcela, dada por el agricultor */
	private Integer superfOleSub;
	/** superficie de admision de la parcela, dada por el agricultor */
	private Integer supAdmSub;
	/** Superficie en Ha del grupo de ayudas C1 */
	private Double impC1;
	/** Superficie en Ha del grupo de ayudas C2 */
	private Double impC2;
	/** Superficie en Ha del grupo de ayudas C3 */
	private Double impC3;
	/** Superficie en Ha del grupo de ayudas C4 */
	private Double impC4;
	/** Superficie en Ha del grupo de ayudas C5 */
	private Double impC5;
	/** Superficie en Ha del grupo de ayudas C6 */
	private Double impC6;
	/** Numero correlativo de la parcela en el lote impreso */
	private Integer numImpreso;
	/** Numero de la parcela en el sistema de explotacion */
	private Integer numParcelaAgricola;
	/** DNI del agricultor con el que se firma la peticion */
	private String dniAgricultor;
	/** Referencia SIGPAC de la parcela */
	private String referencia;
	/** Expediente de Titularidad Agraria */
	private String titularidad;
	/** Expediente Forestal */
	private String expedienteFor;
	/** Tipo forestal*/
	private String tipoFor;
	/**Especie Forestal*/
	private String especieFor;
	/**Participacion*/
	private String participacion;
	/**Densidad*/
	private String densidad;
	/**Siembra o plantacion*/
	private String siembraPlantacion;
	/** Otras actuaciones */
	private String actuacionesFor;
	/** subrogacion */
	private Boolean subrogacion;
	/** Coleccion de informacion de los recintos que forman parte de la parcela */
	private JRDataSource recintosDS = new JREmptyDataSource();
	/** Coleccion de informacion de las ayudas asociadas a la parcela */
	private JRDataSource ayudasDS = new JREmptyDataSource();
	/** Flujo de entrada con el informe de subinforme de recinto */
	private InputStream subInformeRecinto = null;
	/** Flujo de entrada con el informe de subinforme de ayudas */
	private InputStream subInformeAyudas = null;
	/** Imagen con el grafico de la parcela */
	private Image imagenParcela = null;

	/**
	 * Obtiene la indicacion de si se trata de una parcela de ayudas
	 * @return Indicacion de solicitud de ayudas
	 */
	public String getSolAyudas() {
		return solAyudas;
	}

	public void setSolAyudas(String solAyudas) {
		this.solAyudas = solAyudas;
	}

	public String getCultivo() {
		return cultivo;
	}

	public void setCultivo(String cultivo) {
		this.cultivo = cultivo;
	}

	public String getVar() {
		return var;
	}

	public void setVar(String var) {
		this.var = var;
	}

	public String getDerecho() {
		return derecho;
	}

	public void setDerecho(String derecho) {
		this.derecho = derecho;
	}

	public String getRegadio() {
		return regadio;
	}

	public void setRegadio(String regadio) {
		this.regadio = regadio;
	}

	public String getSistRiego() {
		return sistRiego;
	}

	public void setSistRiego(String sistRiego) {
		this.sistRiego = sistRiego;
	}

	public Integer getRdto() {
		// Boxed Integer, so null when never set; this also applies to the other Integer and Double
		// fields. Reading them into primitives without a null check throws NullPointerException.
		return rdto;
	}

	public void setRdto(Integer rdto) {
		this.rdto = rdto;
	}

	public Integer getAprov() {
		return aprov;
	}

	public void setAprov(Integer aprov) {
		this.aprov = aprov;
	}

	public Boolean getPlastico() {
		// Boxed Boolean, so null when never set, which is distinct from false; the same holds for
		// the other Boolean fields.
		return plastico;
	}

	public void setPlastico(Boolean plastico) {
		this.plastico = plastico;
	}

	public Boolean getEmpPastos() {
		return empPastos;
	}

	public void setEmpPastos(Boolean empPastos) {
		this.empPastos = empPastos;
	}

	public Boolean getNonFood() {
		return nonFood;
	}

	public void setNonFood(Boolean nonFood) {
		this.nonFood = nonFood;
	}

	public Integer getSuperficieAgrSub() {
		return superficieAgrSub;
	}

	public void setSuperficieAgrSub(Integer superficieAgrSub) {
		this.superficieAgrSub = superficieAgrSub;
	}

	public Integer getSuperfOleSub() {
		return superfOleSub;
	}

	public void setSuperfOleSub(Integer superfOleSub) {
		this.superfOleSub = superfOleSub;
	}

	public Integer getSupAdmSub() {
		return supAdmSub;
	}

	public void setSupAdmSub(Integer supAdmSub) {
		this.supAdmSub = supAdmSub;
	}

	public Double getImpC1() {
		return impC1;
	}

	public void setImpC1(Double impC1) {
		this.impC1 = impC1;
	}

	public Double getImpC2() {
		return impC2;
	}

	public void setImpC2(Double impC2) {
		this.impC2 = impC2;
	}

	public Double getImpC3() {
		return impC3;
	}

	public void setImpC3(Double impC3) {
		this.impC3 = impC3;
	}

	public Double getImpC4() {
		return impC4;
	}

	public void setImpC4(Double impC4) {
		this.impC4 = impC4;
	}

	public Double getImpC5() {
		return impC5;
	}

	public void setImpC5(Double impC5) {
		this.impC5 = impC5;
	}

	public Double getImpC6() {
		return impC6;
	}

	public void setImpC6(Double impC6) {
		this.impC6 = impC6;
	}

	public Integer getNumImpreso() {
		return numImpreso;
	}

	public void setNumImpreso(Integer numImpreso) {
		this.numImpreso = numImpreso;
	}

	public Integer getNumParcelaAgricola() {
		return numParcelaAgricola;
	}

	public void setNumParcelaAgricola(Integer numParcelaAgricola) {
		this.numParcelaAgricola = numParcelaAgricola;
	}

	public String getDniAgricultor() {
		return dniAgricultor;
	}

	public void setDniAgricultor(String dniAgricultor) {
		this.dniAgricultor = dniAgricultor;
	}

	public JRDataSource getRecintosDS() {
		// Defaults to a JREmptyDataSource rather than null when no recinto data was set.
		// JRDataSource is read forward with next(), so one report fill uses up a source, and a new
		// one must be set before filling again.
		return recintosDS;
	}

	public void setRecintosDS(JRDataSource recintosDS) {
		this.recintosDS = recintosDS;
	}

	public JRDataSource getAyudasDS() {
		// Same default and single-pass rule as the recinto data source.
		return ayudasDS;
	}

	public void setAyudasDS(JRDataSource ayudasDS) {
		this.ayudasDS = ayudasDS;
	}

	public InputStream getSubInformeRecinto() {
		// Null until set. An InputStream can be read only once, so a second fill of the report
		// needs a new stream set here.
		return subInformeRecinto;
	}

	public void setSubInformeRecinto(InputStream subInformeRecinto) {
		this.subInformeRecinto = subInformeRecinto;
	}

	public InputStream getSubInformeAyudas() {
		// Same null default and one-read rule as the recinto subreport stream.
		return subInformeAyudas;
	}

	public void setSubInformeAyudas(InputStream subInformeAyudas) {
		this.subInformeAyudas = subInformeAyudas;
	}

	public Image getImagenParcela() {
		// Null when no graphic was set for the parcel.
		return imagenParcela;
	}

	public void setImagenParcela(Image imagenParcela) {
		this.imagenParcela = imagenParcela;
	}

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	/**
	 * Metodo de ordenacion para que las parcelas salgan de acuerdo con el
	 * numero impreso y, a igualdad de este, con el numero de parcela agricola
	 */
	@Override
	public int compareTo(ParcelaBean o) {
		int result = 0;
		// Both beans must have numImpreso and numParcelaAgricola set, because the Integer
		// compareTo calls unbox them and throw NullPointerException on null. Order is by printed
		// number, then by parcel number; for example (1, 5) sorts after (1, 3) and before (2, 1).
		if (this.getNumImpreso().compareTo(o.getNumImpreso()) == 0) {
			// Equal printed and parcel numbers give 0 even for different parcels. Collections.sort
			// keeps both, but a TreeSet or TreeMap keyed on these beans would keep only one.
			result = this.getNumParcelaAgricola().compareTo(o.getNumParcelaAgricola());
		}
		else {
			result = this.getNumImpreso().compareTo(o.getNumImpreso());
		}
		return result;
	}

	/**
	 * @return the titularidad
	 */
	public String getTitularidad() {
		return titularidad;
	}

	/**
	 * @param titularidad the titularidad to set
	 */
	public void setTitularidad(String titularidad) {
		this.titularidad = titularidad;
	}

	/**
	 * @return the expedienteFor
	 */
	public String getExpedienteFor() {
		return expedienteFor;
	}

	/**
	 * @param expedienteFor the expedienteFor to set
	 */
	public void setExpedienteFor(String expedienteFor) {
		this.expedienteFor = expedienteFor;
	}

	/**
	 * @return the tipoFor
	 */
	public String getTipoFor() {
		return tipoFor;
	}

	/**
	 * @param tipoFor the tipoFor to set
	 */
	public void setTipoFor(String tipoFor) {
		this.tipoFor = tipoFor;
	}

	/**
	 * @return the especieFor
	 */
	public String getEspecieFor() {
		return especieFor;
	}

	/**
	 * @param especieFor the especieFor to set
	 */
	public void setEspecieFor(String especieFor) {
		this.especieFor = especieFor;
	}

	/**
	 * @return the participacion
	 */
	public String getParticipacion() {
		return participacion;
	}

	/**
	 * @param participacion the participacion to set
	 */
	public void setParticipacion(String participacion) {
		this.participacion = participacion;
	}

	/**
	 * @return the densidad
	 */
	public String getDensidad() {
		return densidad;
	}

	/**
	 * @param densidad the densidad to set
	 */
	public void setDensidad(String densidad) {
		this.densidad = densidad;
	}

	/**
	 * @return the siembraPlantacion
	 */
	public String getSiembraPlantacion() {
		return siembraPlantacion;
	}

	/**
	 * @param siembraPlantacion the siembraPlantacion to set
	 */
	public void setSiembraPlantacion(String siembraPlantacion) {
		this.siembraPlantacion = siembraPlantacion;
	}

	/**
	 * @return the actuacionesFor
	 */
	public String getActuacionesFor() {
		return actuacionesFor;
	}

	/**
	 * @param actuacionesFor the actuacionesFor to set
	 */
	public void setActuacionesFor(String actuacionesFor) {
		this.actuacionesFor = actuacionesFor;
	}

	/**
	 * @return the subrogacion
	 */
	public Boolean getSubrogacion() {
		return subrogacion;
	}

	/**
	 * @param subrogacion the subrogacion to set
	 */
	public void setSubrogacion(Boolean subrogacion) {
		this.subrogacion = subrogacion;
	}

}
