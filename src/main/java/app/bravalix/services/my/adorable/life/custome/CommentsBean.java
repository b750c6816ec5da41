package app.bravalix.services.my.adorable.life.custome;

public class CommentsBean {
}
