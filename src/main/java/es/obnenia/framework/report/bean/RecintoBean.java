/*
 * Carries one record's values as a plain mutable holder: identifiers such as provincia, municipio,
 * poligono, parcela and recinto, the uso code, surface figures, perimeter and width, and counts
 * held in the olive and other tree-named fields. Every field is a boxed type with no initializer,
 * and the class declares no constructor, so a new instance holds null everywhere until its setters
 * run. Getters and setters only read and write their field, with no checks or conversions.
 * Ordering through compareTo looks at recinto and at nothing else.
 */
package es.obnenia.framework.report.bean;

public class RecintoBean implements Comparable<RecintoBean> {
	/**
	 * Identifiers are Integer rather than int, so a value never set reads back as null; a caller
	 * that unboxes one, for example into an int, gets a NullPointerException on such a bean.
	 */
	private Integer recinto;
	private Integer provincia;
	private Integer municipio;
	private Integer poligono;
	private Integer parcela;
	/**
	 * The only text field; setUso stores whatever it is given, with no check on its format.
	 */
	private String uso; 
	private Integer supDec; 
	private Integer superficie; 
	/**
	 * Perimetro and anchura are the only Double fields; the surfaces and counts are whole Integer
	 * values, so a fractional surface has to be rounded or scaled before it can be set.
	 */
	private Double perimetro; 
	private Integer olivosAdmisibles;
	private Integer olivosSustitutivos; 
	private Integer olivosNoAdmisibles;
	private Integer olivosAdmArrancados;
	private Integer olivosAdmReemplazados; 
	private Integer olivosAdmArrancadosNoReempl; 
	private Integer olivosAdicionalesArrancados; 
	private Integer olivosAdicionalesPlantados;
	private Integer aparceria; 
	/**
	 * A Boolean rather than boolean, so it has three states: true, false, and null when never set;
	 * a test such as if (bean.getAlegacion()) throws on null.
	 */
	private Boolean alegacion; 
	private Integer incidencias; 
	private Integer partInt; 
	private Integer superficieOleica; 
	private Integer superficieAdmisible; 
	private Integer almendros; 
	private Integer pistachos; 
	private Integer algarrobos; 
	private Integer avellanos; 
	private Integer nogales;
	private Double anchura;
	private Integer priorizacionFor;
	private Integer superficieCertificada;
	private Integer superficieSolicitada;
	
	
	public Integer getRecinto() {
		return recinto;
	}
	public void setRecinto(Integer recinto) {
		this.recinto = recinto;
	}
	public Integer getProvincia() {
		return provincia;
	}
	public void setProvincia(Integer provincia) {
		this.provincia = provincia;
	}
	public Integer getMunicipio() {
		return municipio;
	}
	public void setMunicipio(Integer municipio) {
		this.municipio = municipio;
	}
	public Integer getPoligono() {
		return poligono;
	}
	public void setPoligono(Integer poligono) {
		this.poligono = poligono;
	}
	public Integer getParcela() {
		return parcela;
	}
	public void setParcela(Integer parcela) {
		this.parcela = parcela;
	}
	public String getUso() {
		return uso;
	}
	public void setUso(String uso) {
		this.uso = uso;
	}
	public Integer getSupDec() {
		return supDec;
	}
	public void setSupDec(Integer supDec) {
		this.supDec = supDec;
	}
	public Integer getSuperficie() {
		return superficie;
	}
	public void setSuperficie(Integer superficie) {
		this.superficie = superficie;
	}
	public Double getPerimetro() {
		return perimetro;
	}
	public void setPerimetro(Double perimetro) {
		this.perimetro = perimetro;
	}
	public Integer getOlivosAdmisibles() {
		return olivosAdmisibles;
	}
	public void setOlivosAdmisibles(Integer olivosAdmisibles) {
		this.olivosAdmisibles = olivosAdmisibles;
	}
	public Integer getOlivosSustitutivos() {
		return olivosSustitutivos;
	}
	public void setOlivosSustitutivos(Integer olivosSustitutivos) {
		this.olivosSustitutivos = olivosSustitutivos;
	}
	public Integer getOlivosNoAdmisibles() {
		return olivosNoAdmisibles;
	}
	public void setOlivosNoAdmisibles(Integer olivosNoAdmisibles) {
		this.olivosNoAdmisibles = olivosNoAdmisibles;
	}
	public Integer getOlivosAdmArrancados() {
		return olivosAdmArrancados;
	}
	public void setOlivosAdmArrancados(Integer olivosAdmArrancados) {
		this.olivosAdmArrancados = olivosAdmArrancados;
	}
	public Integer getOlivosAdmReemplazados() {
		return olivosAdmReemplazados;
	}
	public void setOlivosAdmReemplazados(Integer olivosAdmReemplazados) {
		this.olivosAdmReemplazados = olivosAdmReemplazados;
	}
	public Integer getOlivosAdmArrancadosNoReempl() {
		return olivosAdmArrancadosNoReempl;
	}
	public void setOlivosAdmArrancadosNoReempl(
			Integer olivosAdmArrancadosNoReempl) {
		this.olivosAdmArrancadosNoReempl = olivosAdmArrancadosNoReempl;
	}
	public Integer getOlivosAdicionalesArrancados() {
		return olivosAdicionalesArrancados;
	}
	public void setOlivosAdicionalesArrancados(Integer olivosAdicionalesArrancados) {
		this.olivosAdicionalesArrancados = olivosAdicionalesArrancados;
	}
	public Integer getOlivosAdicionalesPlantados() {
		return olivosAdicionalesPlantados;
	}
	public void setOlivosAdicionalesPlantados(Integer olivosAdicionalesPlantados) {
		this.olivosAdicionalesPlantados = olivosAdicionalesPlantados;
	}
	public Integer getAparceria() {
		return aparceria;
	}
	public void setAparceria(Integer aparceria) {
		this.aparceria = aparceria;
	}
	public Boolean getAlegacion() {
		return alegacion;
	}
	public void setAlegacion(Boolean alegacion) {
		this.alegacion = alegacion;
	}
	public Integer getIncidencias() {
		return incidencias;
	}
	public void setIncidencias(Integer incidencias) {
		this.incidencias = incidencias;
	}
	public Integer getPartInt() {
		return partInt;
	}
	public void setPartInt(Integer partInt) {
		this.partInt = partInt;
	}
	public Integer getSuperficieOleica() {
		return superficieOleica;
	}
	public void setSuperficieOleica(Integer superficieOleica) {
		this.superficieOleica = superficieOleica;
	}
	public Integer getSuperficieAdmisible() {
		return superficieAdmisible;
	}
	public void setSuperficieAdmisible(Integer superficieAdmisible) {
		this.superficieAdmisible = superficieAdmisible;
	}
	public Integer getAlmendros() {
		return almendros;
	}
	public void setAlmendros(Integer almendros) {
		this.almendros = almendros;
	}
	public Integer getPistachos() {
		return pistachos;
	}
	public void setPistachos(Integer pistachos) {
		this.pistachos = pistachos;
	}
	public Integer getAlgarrobos() {
		return algarrobos;
	}
	public void setAlgarrobos(Integer algarrobos) {
		this.algarrobos = algarrobos;
	}
	public Integer getAvellanos() {
		return avellanos;
	}
	public void setAvellanos(Integer avellanos) {
		this.avellanos = avellanos;
	}
	public Integer getNogales() {
		return nogales;
	}
	public void setNogales(Integer nogales) {
		this.nogales = nogales;
	}
	/**
	 * Compares by recinto alone through Integer.compareTo: recinto 3 against recinto 7 gives a
	 * negative number, so sorting puts 3 first. Beans with equal recinto but different provincia,
	 * municipio, poligono or parcela compare as 0, so a sorted set or map keyed on beans keeps
	 * only one of them. Both beans need a non-null recinto: a null on this side throws
	 * NullPointerException when it is dereferenced, and a null argument makes Integer.compareTo
	 * throw it as well.
	 */
	@Override
	public int compareTo(RecintoBean o) {
		return getRecinto().compareTo(o.getRecinto());
	}
	public Double getAnchura() {
		return anchura;
	}
	public void setAnchura(Double anchura) {
		this.anchura = anchura;
	}
	public Integer getPriorizacionFor() {
		return priorizacionFor;
	}
	public void setPriorizacionFor(Integer priorizacionFor) {
		this.priorizacionFor = priorizacionFor;
	}
	/**
	 * The certified and requested surfaces are separate fields; setting one leaves the other
	 * untouched, and nothing here relates their values.
	 */
	public Integer getSuperficieCertificada() {
		return superficieCertificada;
	}
	public void setSuperficieCertificada(Integer superficieCertificada) {
		this.superficieCertificada = superficieCertificada;
	}
	public Integer getSuperficieSolicitada() {
		return superficieSolicitada;
	}
	public void setSuperficieSolicitada(Integer superficieSolicitada) {
		this.superficieSolicitada = superficieSolicitada;
	}

}
