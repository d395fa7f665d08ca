package es.obnenia.framework.plugin.model;

import com.vividsolutions.jump.feature.BasicFeature;
import com.vividsolutions.jump.feature.Feature;

/**
 *  Olivo en campo.
 */
public class Olive extends BasicFeature{

    // referencia catastral
    private Reference reference;

    /**
     * Constructor de Olivo a partir de su feature y la de su parcela.
     */
    public Olive(Feature olive, Feature rec) {
        // Schema and attributes come from the olive feature, then the reference is taken from the
        // parcel. A null parcel leaves the reference null.
        super(olive.getSchema());
        this.setAttributes(olive.getAttributes());
        relocate(rec);
    }

    /** Getter referencia catastral del olivo. */
    public Reference getReference() {
        return reference;
    }

    /** Consulta la pertenencia de un olivo a una parcela. */
    public boolean belongsToRec(Feature rec){
        RecWrapper r = new RecWrapper(rec);
        Reference recRef = new Reference(r.getProv(), r.getMun(), r.getPol(), r.getParc(), r.getRec());
        // Equality follows Reference.equals on the five parts read from the parcel.
        if(reference != null && reference.equals(recRef)) return true;
        return false;
    }

    /** Recoloca el olivo en otra parcela. */
    public void relocate(Feature newRec){
        // A null parcel leaves the current reference unchanged.
        if(newRec != null){
            RecWrapper r = new RecWrapper(newRec);
            this.reference = new Reference(r.getProv(), r.getMun(), r.getPol(), r.getParc(), r.getRec());
        }
    }

    /** Recoloca el olivo. */
    public void relocate(Reference newRef){
        if(newRef != null) this.reference = newRef;
    }

}
